/*
 * Runs off the UI thread to fetch album art from the web for the current song, then reports back
 * to NowPlaying through its progressHandler. Song details come from the live music service when it
 * holds a track, otherwise from the saved "SmartMusic" preferences. A found image either
 * overwrites the existing art file or is saved as new art for the album, then caches are refreshed
 * and the notification is redrawn. Message 5 carries the bitmap, possibly null, and message 4 is
 * sent last in every case.
 */
package com.alnoria.util.musicplayer.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Message;

import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.albumart.AlbumArtStore;
import com.alnoria.util.smartmp_clib.dialog.NotificationHelper;
import com.alnoria.util.smartmp_clib.imageloader.ImageLoader;
import com.alnoria.util.smartmp_clib.imageloader.RefreshFlags;
import com.alnoria.util.smartmp_clib.imageloader.TitleCleaner;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;
import com.alnoria.util.smartmp_clib.web.WebMusicSearch;

class AlbumArtChangeThread extends Thread {
    final NowPlaying nowPlaying;

    AlbumArtChangeThread(NowPlaying nowPlaying) {
        this.nowPlaying = nowPlaying;
    }

    @Override
    public void run() {

        try {
            long artistId;
            String artist;
            String album;
            long songAlbumId;
            String nowArt;
            if (PlayerServiceHelper.musicService.hasTrack) {
                artistId = PlayerServiceHelper.musicService.viewInfo.artistId;
                artist = PlayerServiceHelper.musicService.viewInfo.artist;
                album = PlayerServiceHelper.musicService.viewInfo.album;
                songAlbumId = PlayerServiceHelper.musicService.viewInfo.albumId;
                nowArt = PlayerServiceHelper.musicService.viewInfo.albumArt;
            } else {
                // Without a loaded track, the values saved for the last song are used, and missing
                // keys give 0 ids and null strings.
                SharedPreferences smPref = nowPlaying.getSharedPreferences("SmartMusic", Context.MODE_PRIVATE);
                artistId = smPref.getLong("artistId", 0);
                artist = smPref.getString("artist", null);
                album = smPref.getString("album", null);
                songAlbumId = smPref.getLong("albumId", 0);
                nowArt = smPref.getString("nowArt", null);
            }

            artist = TitleCleaner.stripSymbols(artist);
            album = TitleCleaner.cleanAlbumTitle(album);

            String searchWord = artist + " " + album;
            AppLog.log("searchWord:" + searchWord);

            // The cleaned artist and album, joined by a space, form the search text, and the album
            // alone goes in as the second argument.
            Bitmap bitmap = WebMusicSearch.downloadAlbumImage(searchWord, album);
            // The bitmap goes to the UI thread as message 5 before any saving, so a save step that
            // throws later does not hold it back. A null bitmap is sent too.
            Message msg = nowPlaying.progressHandler.obtainMessage(5, bitmap);
            nowPlaying.progressHandler.sendMessage(msg);
            if (bitmap != null) {
                // An existing art path is overwritten in place and the album is preloaded again
                // into the image loader. Otherwise a new file is saved, and its path is stored in
                // viewInfo when a track is loaded.
                if (nowArt != null) {
                    AlbumArtStore.saveBitmap(bitmap, nowArt);
                    ImageLoader.getInstance(nowPlaying).preloadAlbum(songAlbumId);
                } else {
                    String path = AlbumArtStore.saveAlbumArt(nowPlaying, bitmap, songAlbumId);
                    if (path != null && PlayerServiceHelper.musicService.hasTrack) {
                        PlayerServiceHelper.musicService.viewInfo.albumArt = path;
                    }
                }

                // The cache entry is removed by artistId, not by album id, and then
                // RefreshFlags.refreshArt is called with false.
                AlbumArtStore.removeFromCache(artistId);
                RefreshFlags.refreshArt(false);

                // The notification is rebuilt only while the service has a track. It uses the live
                // viewInfo, not the values read at the start.
                if (PlayerServiceHelper.musicService.hasTrack) {
                    NotificationHelper.showMusicNotification(nowPlaying,
                            PlayerServiceHelper.musicService.viewInfo.title,
                            PlayerServiceHelper.musicService.viewInfo.album,
                            PlayerServiceHelper.musicService.viewInfo.artist,
                            PlayerServiceHelper.musicService.viewInfo.albumId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Sent in finally, so the handler receives message 4 after success, after a null
            // bitmap and after any exception.
            nowPlaying.progressHandler.sendEmptyMessage(4);
        }
    }
}
