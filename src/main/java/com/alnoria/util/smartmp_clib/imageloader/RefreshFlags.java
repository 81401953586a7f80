package com.alnoria.util.smartmp_clib.imageloader;

/**
 * Process-wide flags that tell each list tab to reload its cursor the next time it shows.
 */
public class RefreshFlags {
	/**
	 * An action code names the tab that made the change. applyAction leaves that tab's own flag
	 * untouched.
	 */
	public static final int ALBUM_ACTION = 1;
	public static final int ARTIST_ACTION = 2;
	public static final int PLAYLIST_ACTION = 3;
	public static final int FOLDER_ACTION = 4;

	public static boolean needsReload = false;
	public static boolean albumsChanged = false;
	public static boolean artistsChanged = false;
	public static boolean playlistChanged = false;
	public static boolean folderChanged = false;

	/**
	 * Set when the tags of a song are saved, so NowPlaying reloads the track info.
	 */
	public static boolean changed = false;

	/**
	 * Set by PlaylistManager.addToDirectPlaylist before it moves to the playlist tab, which then
	 * plays requestedPlaylistId.
	 */
	public static boolean playlistPlayRequested = false;
	/**
	 * Starts at -1 until a playlist is requested.
	 */
	public static long requestedPlaylistId = -1;

	/**
	 * One tab changed the library: every other tab reloads when it shows next.
	 */
	public static void applyAction(int action) {
		// Example: applyAction(ARTIST_ACTION) sets needsReload, albumsChanged, playlistChanged and
		// folderChanged.
		needsReload = true;
		if (action != ALBUM_ACTION)
			albumsChanged = true;
		if (action != ARTIST_ACTION)
			artistsChanged = true;
		if (action != PLAYLIST_ACTION)
			playlistChanged = true;
		if (action != FOLDER_ACTION)
			folderChanged = true;
	}

	/**
	 * Album art changed: the list tabs that show art reload, and the song list too when
	 * reloadSongs is set.
	 */
	public static void refreshArt(boolean reloadSongs) {
		// Unlike applyAction, this sets every tab flag, including that of the tab that made the
		// change.
		albumsChanged = true;
		artistsChanged = true;
		playlistChanged = true;
		folderChanged = true;
		if (reloadSongs)
			needsReload = true;
	}
}
