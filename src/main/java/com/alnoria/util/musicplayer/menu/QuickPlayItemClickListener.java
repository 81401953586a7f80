package com.alnoria.util.musicplayer.menu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alnoria.util.musicplayer.adapter.MediaViewHolder;
import com.alnoria.util.musicplayer.service.MusicService;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

class QuickPlayItemClickListener implements AdapterView.OnItemClickListener {
	final QuickPlay quickPlay;

	QuickPlayItemClickListener(QuickPlay qp) {
		this.quickPlay = qp;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Must be set first: when the service has no track, PlaybackServiceConnection starts
		// playback from this item once connected.
		quickPlay.selectedItem = (MediaViewHolder) view.getTag();

		if (!PlayerServiceHelper.musicService.hasTrack) {
			quickPlay.startService(new Intent(quickPlay, MusicService.class));
			PlayerServiceHelper.bindMusicService(quickPlay, quickPlay.serviceConnection);

		} else {
			PlayerServiceHelper.musicService.prepareQuick();
			
			// While searching it plays by media id; otherwise it plays by list position.
			if (quickPlay.isSearching) {
				PlayerServiceHelper.musicService.playQuickById(quickPlay.selectedItem.mediaId);
			} else {
				PlayerServiceHelper.musicService.playQuickAt(quickPlay.selectedItem.position);
			}
		}
	}
}
