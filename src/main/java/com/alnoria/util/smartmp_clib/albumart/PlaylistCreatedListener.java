/*
 * Callback that receives the name and id of a newly created playlist.
 */
package com.alnoria.util.smartmp_clib.albumart;

public interface PlaylistCreatedListener {
    void onPlaylistCreated(String playlistName, long playlistId);
}
