/*
 * Pairs an album id with that album's art path, as returned by getAlbumArtInfo.
 */
package com.alnoria.util.smartmp_clib.playback;

public class AlbumArtInfo {

    public long albumId;
    public String albumArtPath;

    public AlbumArtInfo(long albumId, String albumArtPath) {
        super();
        this.albumId = albumId;
        this.albumArtPath = albumArtPath;
    }
}
