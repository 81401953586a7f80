/*
 * Describes one folder-list entry. Each constructor fixes the type and fills only the fields for
 * that kind, leaving the rest null or zero. The no-argument form makes the parent entry, the
 * three-argument form makes a folder whose third argument is stored as albumId, and the long form
 * makes a song.
 */
package com.alnoria.util.musicplayer.adapter;

public class ListItem {

	public final static int TYPE_FOLDER = 0;
	public final static int TYPE_SONG = 1;
	public final static int TYPE_PARENT = 2;

	//folder
	public String name;
	public String path;
	//song
	public String displayName;
	public long id;
	public long albumId;
	public String title;
	public String artist;
	public long artistId;
	public String album;
	public long duration;
	
	public int type;

	public ListItem() {
		this.type = ListItem.TYPE_PARENT;
	}

	public ListItem(String name, String path, long id) {
		this.type = ListItem.TYPE_FOLDER;
		this.name = name;
		this.path = path;
		this.albumId = id;
	}

	public ListItem(	long id, String displayName, String title, 
						String artist, long albumId, long artistId, String album, long duration) {
		this.type = ListItem.TYPE_SONG;

		this.id = id;
		this.displayName = displayName;
		this.title = title;
		this.artist = artist;
		this.albumId = albumId;
		this.artistId = artistId;
		this.album = album;
		this.duration = duration;
	}
}
