/*
 * Carries a pending add request (mode, key, path and song list) across the new-playlist dialog.
 * Once that dialog reports the created playlist's name and id, it forwards everything to
 * PlaylistManager.addSongsToPlaylist.
 */
package com.alnoria.util.smartmp_clib.albumart;

import android.content.Context;

import java.util.List;

class NewPlaylistCallback implements PlaylistCreatedListener {
    final PlaylistChoiceListener parent;
    private final Context context;
    private final int mode;
    private final long id;
    private final String path;
    private final List songs;

    NewPlaylistCallback(PlaylistChoiceListener playlistChoiceListener, Context context, int mode, long id, String path, List songs) {
        this.parent = playlistChoiceListener;
        this.context = context;
        this.mode = mode;
        this.id = id;
        this.path = path;
        this.songs = songs;
    }

    @Override
    public void onPlaylistCreated(String name, long newId) {
        PlaylistManager.addSongsToPlaylist(this.context, this.mode, this.id, this.path, name, newId, this.songs);
    }
}
