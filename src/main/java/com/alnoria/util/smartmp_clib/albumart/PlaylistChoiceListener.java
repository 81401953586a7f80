/*
 * Handles a tap in the playlist chooser list built by PlaylistManager.showPlaylistChooser. The
 * names and ids arrays share indexes with the displayed items, so which selects both the name and
 * the id of the chosen playlist.
 */
package com.alnoria.util.smartmp_clib.albumart;

import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

class PlaylistChoiceListener implements DialogInterface.OnClickListener {
   private final Context context;
   private final int mode;
   private final long id;
   private final String path;
   private final String[] names;
   private final long[] ids;
   private final List songs;

   PlaylistChoiceListener(Context context, int mode, long id, String path, String[] names, long[] ids, List songs) {
      this.context = context;
      this.mode = mode;
      this.id = id;
      this.path = path;
      this.names = names;
      this.ids = ids;
      this.songs = songs;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // the first entry creates a new playlist before adding the songs
      if(which == 0) {
         PlaylistManager.showNewPlaylistDialog(this.context, new NewPlaylistCallback(this, this.context, this.mode, this.id, this.path, this.songs));
      } else {
         // For which of 1 or more, names[which] and ids[which] come from the same cursor row; for
         // example, which 2 is the second listed playlist.
         PlaylistManager.addSongsToPlaylist(this.context, this.mode, this.id, this.path, this.names[which], this.ids[which], this.songs);
      }

   }
}
