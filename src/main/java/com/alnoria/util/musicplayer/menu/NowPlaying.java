/*
 * Runs the now-playing screen. It shows the current track's title, album and artist, album art, a
 * progress bar, a volume bar, the repeat mode and an A-B repeat section row, plus an ad area in
 * portrait. onCreate takes the track details from PlayerServiceHelper.musicService when it has a
 * track, and otherwise from the "SmartMusic" preferences, then calls buildLayout, which wires the
 * views and ends with onMusicInfoChanged. onResume rebuilds the layout when the orientation has
 * changed, and registers an orientation receiver that onPause unregisters. State such as portrait,
 * albumId, titleText and progressHandler is inherited from NowPlayingBase and shared by all of
 * these methods.
 */
package com.alnoria.util.musicplayer.menu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.musicplayer.ad.AdHelper;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.ResourceLookup;
import com.alnoria.util.smartmp_clib.dialog.UiUtils;
import com.alnoria.util.smartmp_clib.albumart.MediaHelper;
import com.alnoria.util.smartmp_clib.player.ActionDispatcher;
import com.alnoria.util.smartmp_clib.player.VolumeController;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;
import com.alnoria.util.smartmp_clib.imageloader.ImageLoader;
import com.alnoria.util.smartmp_clib.imageloader.RefreshFlags;
import com.alnoria.util.smartmp_clib.imageloader.TitleCleaner;
import com.alnoria.util.smartmp_clib.playback.MediaQuery;
import com.alnoria.util.smartmp_clib.ui.CustomToast;
import com.alnoria.util.smartmp_clib.ui.RepeatingImageButton;

import net.daum.adam.publisher.AdView;

public class NowPlaying extends NowPlayingBase {

	AdView.OnAdLoadedListener adLoadedListener = new AdLoadedListener(this);
	AdView.OnAdFailedListener adFailedListener = new AdFailedListener(this);
	
	/**
	 * Told the album art path, artist, album and title whenever the shown track info changes.
	 */
	public interface OnChangeListener {
		void onChange(String newAlbumArtPath, String newArtist, String newAlbum, String newTitle);
	}
	
	/**
	 * Holds at most one listener and is null until setChangeListener is called; every caller
	 * null-checks it before use.
	 */
	OnChangeListener changeListener;
	
	/**
	 * Replaces any earlier listener; passing null turns notifications off.
	 */
	public void setChangeListener(OnChangeListener listener) {
		changeListener = listener;
	}
	
	/**
	 * Inflates the layout and rebuilds every view reference, so it can run again on an orientation
	 * change (see onResume). Fields read here, such as titleText, albumName, currentPos and
	 * totalDuration, must already be filled in by onCreate or onMusicInfoChanged.
	 */
	@Override
	public void buildLayout() {
		UiUtils.loadScreenSize(this);
		// Here portrait is decided by comparing screen sizes, while updateOrientation and onResume
		// read the configuration orientation instead.
		boolean isPort = UiUtils.screenHeight > UiUtils.screenWidth;
		portrait = isPort;
		AppLog.log("isPort:" + isPort);

		setContentView(R.layout.nowplaying);

		AppLog.log("display:" + UiUtils.screenHeight + ","
				+ UiUtils.screenWidth);

		// Ads are built only in portrait; Korean locales get an AdView with a listener, and all
		// others get a banner. In landscape any existing AdView is destroyed.
		if (portrait) {
			adFallbackPending = true;
			adLayout = (LinearLayout) findViewById(R.id.ad_layout_now);
			adLayout.removeAllViews();
				
			if (UiUtils.isKorean()) {
				adView = AdHelper.createAdView(this, adLayout);	
				adView.setAdViewListener(new AdViewListener(this));
			} else {
				adBanner = AdHelper.createAdBanner(this, adLayout);
			}

		} else {
			if (adView != null)
				adView.destroy();
			adView = null;
		}
		repeatLayout = (RelativeLayout) findViewById(R.id.repeat_layout);
		progressBar = (SeekBar) findViewById(R.id.seekbar_play);
		// repeatVisible carries the show/hide choice made in the options menu across rebuilds.
		if (repeatVisible) {
			repeatLayout.setVisibility(View.VISIBLE);
		} else
			repeatLayout.setVisibility(View.GONE);

		volumeLayout = (LinearLayout) findViewById(R.id.vol_layout);
		volumeBar = (SeekBar) findViewById(R.id.seekbar_volume);
		volumeBar.setOnSeekBarChangeListener(seekBarListener);
		// Syncs the bar with the current volume as soon as it exists.
		onVolumeChanged();

		
		repeatSectionView = findViewById(R.id.btn_repeat_section);
		repeatStartView = (TextView) findViewById(R.id.txt_repeat_start);
		repeatEndView = (TextView) findViewById(R.id.txt_repeat_end);
		
		repeatSectionView.setOnClickListener(clickListener);

		albumArtTop = (ImageView) findViewById(R.id.img_albumart);
		albumArtBottom = (ImageView) findViewById(R.id.img_albumart_repeat);
		imageLayout = (LinearLayout) findViewById(R.id.img_layout);
		
		// Needs imageLayout, which is assigned just above.
		updateOrientation();

		// Uses the shorter screen side in both orientations. For example, a 1920x1080 landscape
		// screen swaps to mWidth 1080 and mHeight 1920.
		int mWidth = UiUtils.screenWidth;
		int mHeight = UiUtils.screenHeight;
		if (UiUtils.screenHeight < UiUtils.screenWidth) {
			mWidth = UiUtils.screenHeight;
			mHeight = UiUtils.screenWidth;
		}
		AppLog.log("Main mWidth:" + mWidth + ",mHeight:" + mHeight);
		
		// Both album art views become squares whose side is the shorter screen dimension.
		albumArtTop.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mWidth));
		albumArtBottom.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mWidth));

		titleView = (TextView) findViewById(R.id.txt_display);
		titleView.setSelected(true);
		albumArtistView = (TextView) findViewById(R.id.txt_album);
		albumArtistView.setSelected(true);
		currentTimeView = (TextView) findViewById(R.id.txt_nowtime);
		totalTimeView = (TextView) findViewById(R.id.txt_alltime);
		
		LinearLayout layoutBottom = (LinearLayout) findViewById(R.id.layoutBottom);
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) layoutBottom.getLayoutParams();
		// Landscape insets the bottom controls by 60dp on each side. The params object is changed
		// in place, with no setLayoutParams call.
		if(portrait) {
			param.leftMargin = 0;
			param.rightMargin = 0;
		} else {
			param.leftMargin = UiUtils.dpToPx(this, 60);
			param.rightMargin = UiUtils.dpToPx(this, 60);
		}

		prevButton = (RepeatingImageButton) findViewById(R.id.btn_prev);
		playButton = (ImageButton) findViewById(R.id.btn_play);
		nextButton = (RepeatingImageButton) findViewById(R.id.btn_next);
		repeatButton = (ImageButton) findViewById(R.id.btn_repeat);

		prevButton.setOnClickListener(clickListener);
		prevButton.setOnRepeatListener(rewindListener, 260L);
		playButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
		nextButton.setOnRepeatListener(fastForwardListener, 260L);
		repeatButton.setOnClickListener(clickListener);
		// Passing false only restores the icon for the stored repeat mode; it does not change the
		// mode or show a toast.
		toggleRepeat(false);

		// Without a service track, albumId and albumArtPath keep the values onCreate read from
		// preferences.
		if (PlayerServiceHelper.musicService.hasTrack) {
			albumId = PlayerServiceHelper.musicService.viewInfo.albumId;
			albumArtPath = PlayerServiceHelper.musicService.viewInfo.albumArt;
		}
		
		// A null bitmap falls back to the default drawable.
		Bitmap bitmap = ImageLoader.getInstance(this).getAlbumBitmapOrDefault(this, albumId);
		
		if (bitmap == null){
			setAlbumArtResource(R.drawable.android_large);
		} else {
			setAlbumArt(bitmap);
		}
		
		albumArtTop.setOnTouchListener(touchListener);
		albumArtBottom.setOnTouchListener(touchListener);
		
		titleView.setText(titleText);
		albumArtistView.setText(Html.fromHtml("<b>" + TitleCleaner.getEscapedArtist(albumName) + "</b> - " + TitleCleaner.getEscapedArtist(artistName)));
		
		// Durations are held in milliseconds and formatted in seconds; for example, 185000 becomes
		// 185.
		totalTimeView.setText(MediaHelper.formatDuration(this, totalDuration / 1000));
		currentTimeView.setText(MediaHelper.formatDuration(this, currentPos / 1000));

		// With no track, the bar uses the saved playPos and allPos from onCreate, where allPos
		// defaults to 100 so the max is not zero. With a track, it uses the service duration and
		// the player's live position.
		if (!PlayerServiceHelper.musicService.hasTrack) {
			progressBar.setMax(totalDuration);
			progressBar.setProgress(currentPos);
			AppLog.log("oncreate playPos:" + currentPos + ",allPos:"
					+ totalDuration);

		} else {
			try {
				if (PlayerServiceHelper.musicService.hasTrack) {
					progressBar.setMax(PlayerServiceHelper.musicService.duration);
					progressBar.setProgress(PlayerServiceHelper.musicService.player
							.getCurrentPosition());

					// Levels above 1 show the section row. Level 2 shows only the start time; any
					// higher level shows both the start and end times.
					int repeatlevel = PlayerServiceHelper.musicService.getRepeatState();
					if(repeatlevel > 1) {
						repeatLayout.setVisibility(View.VISIBLE);
						if(!portrait) {
							// In landscape the progress bar gets 5dp above and below while the
							// section row is visible.
							LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams)(progressBar.getLayoutParams());
							listParams.topMargin = UiUtils.dpToPx(this, 5);
							listParams.bottomMargin = UiUtils.dpToPx(this, 5);
						}
						if(repeatlevel == 2) {
							repeatSectionView.setBackgroundResource(R.drawable.button_repeat_start);
							repeatStartView.setText(MediaHelper.formatDuration(this, PlayerServiceHelper.musicService.getRepeatStart() / 1000));
						} else {
							repeatSectionView.setBackgroundResource(R.drawable.button_repeat_end);
							repeatStartView.setText(MediaHelper.formatDuration(this, PlayerServiceHelper.musicService.getRepeatStart() / 1000));
							repeatEndView.setText(MediaHelper.formatDuration(this, PlayerServiceHelper.musicService.getRepeatEnd() / 1000));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Fills the text, play icon and album art from the service and notifies changeListener.
		onMusicInfoChanged();

		// Attached last, so the setMax and setProgress calls above do not reach the seek listener.
		progressBar.setOnSeekBarChangeListener(seekBarListener);
	}

	/**
	 * The mode is stored as "repeat" in the default shared preferences, not in "SmartMusic". With
	 * showmsg true it advances 0→1→2→3→4 and wraps from 4 back to 0; for example, a stored 4
	 * becomes 0, which shows the redo icon and the "off" toast. The icon is then chosen from the
	 * value. A stored value outside 0–4 matches no case and leaves the icon unchanged.
	 */
	@Override
	public void toggleRepeat(boolean showmsg) {

		try {

			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(this);

			int repeatcnt = preferences.getInt("repeat", 0);
			if (showmsg) {
				if (repeatcnt == 4)
					repeatcnt = 0;
				else
					repeatcnt++;

				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("repeat", repeatcnt);
				editor.commit();
			}

			switch (repeatcnt) {
			case 0:
				repeatButton.setImageResource(R.drawable.ic_action_redo);
				if (showmsg)
					CustomToast.showMessage(this,
							R.string.repeat_off_notif,
							Toast.LENGTH_SHORT);
				break;
			case 1:
				repeatButton.setImageResource(R.drawable.ic_action_playback_repeat);
				if (showmsg)
					CustomToast.showMessage(this,
							R.string.repeat_all_notif,
							Toast.LENGTH_SHORT);
				break;
			case 2:
				repeatButton
						.setImageResource(R.drawable.ic_action_playback_repeat_1);
				if (showmsg)
					CustomToast.showMessage(this,
							R.string.repeat_current_notif,
							Toast.LENGTH_SHORT);
				break;
			case 3:
				repeatButton
						.setImageResource(R.drawable.ic_action_playback_schuffle);
				if (showmsg)
					CustomToast.showMessage(this,
							R.string.repeat_shuffle_notif,
							Toast.LENGTH_SHORT);
				break;
			case 4:
				repeatButton.setImageResource(R.drawable.ic_action_playback_1);
				if (showmsg)
					CustomToast.showMessage(this,
							R.string.repeat_once_notif,
							Toast.LENGTH_SHORT);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When not playing, clears every shown field and resets the saved track state in "SmartMusic",
	 * so a later onCreate without a service track loads blanks.
	 */
	public void updatePlayState(boolean isPlaying, boolean isClickMark) {
		try {

			if (isPlaying) {
				playButton.setImageResource(R.drawable.stop);
			} else {
				playButton.setImageResource(R.drawable.play);
				setAlbumArtResource(R.drawable.android_large);
				albumArtPath = "";
				titleView.setText("");
				albumArtistView.setText("");
				titleText = "";
				// Resetting currentAlbumId to -1 makes the next onMusicInfoChanged reload the
				// album art, unless the new album id is also -1.
				currentAlbumId = -1;
				currentTimeView.setText("0:00");
				totalTimeView.setText("0:00");
				progressBar.setProgress(0);
				// Only when isClickMark is set is Main asked to run "clearMark".
				if (isClickMark)
					ActionDispatcher.broadcastMainMethod(
							this, "clearMark");

				SharedPreferences settings = getSharedPreferences(
						"SmartMusic", MODE_PRIVATE);

				SharedPreferences.Editor editor = settings.edit();

				// -1 and empty strings mark "no saved track". onCreate reads "id", "albumId",
				// "nowArt", "nowTitle", "album", "artist", "playPos" and "allPos" from these keys.
				editor.putInt("mpPlayMode", -1);

				editor.putLong("id", -1);
				editor.putLong("albumId", -1);
				editor.putInt("albumCursor", -1);
				editor.putInt("artistCursor", -1);
				editor.putInt("playlistCursor", -1);
				editor.putLong("playlistId", -1);
				editor.putString("nowArt", "");
				editor.putInt("cursorPos", -1);
				editor.putString("nowTitle", "");
				editor.putString("artist", "");
				editor.putLong("artistId", -1);
				editor.putString("album", "");
				editor.putString("realtitle", "");
				editor.putInt("playPos", -1);
				editor.putInt("allPos", -1);
				editor.putString("currentPath", "");
				editor.putLong("randomSeed", -1);
				editor.putInt("randomPos", -1);

				editor.commit();
				AppLog.log("changePlayImg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stacks the album art views vertically in portrait and side by side in landscape.
	 */
	void updateOrientation() {
		boolean isPort = Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation;
		AppLog.log("isPort:" + isPort);
		imageLayout.setOrientation(isPort ? LinearLayout.VERTICAL
				: LinearLayout.HORIZONTAL);
	}

	/**
	 * Drops any pending message 1 from progressHandler; refreshPlayButton queues it again. Only
	 * when temporaryStop is true does the button switch to the play icon.
	 */
	public void stopProgressUpdates(boolean temporaryStop) {
		try {
			if (progressHandler != null) {
				progressHandler.removeMessages(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (temporaryStop) {
			playButton.setImageResource(R.drawable.play);
		}
	}

	@Override
	public void onVolumeChanged() {
		int currVol = VolumeController.getVolume(this);
		AppLog.log("currVol:" + currVol);
		volumeBar.setProgress(currVol);
	}

	@Override
	public void onPlayStateChanged(boolean isPlaying) {
		// Passes true so that stopping also asks Main to clear its mark.
		updatePlayState(isPlaying, true);
	}

	@Override
	public void clearRepeat() {
		// Returns the section button and the start and end labels to their unset look.
		repeatSectionView.setBackgroundResource(R.drawable.button_repeat);
		repeatStartView.setText(R.string.repeat_start);
		repeatEndView.setText(R.string.repeat_end);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		final int action = event.getAction();

		// Stays true for volume keys, so both the down and up events are consumed even though only
		// the down event changes the volume. It also stays true if an exception is caught.
		boolean isCatch = true;
		try {

			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				if (action == KeyEvent.ACTION_DOWN) {
					AppLog.log("KEYCODE_VOLUME_UP or DOWN");
					final int adjust = keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE
							: AudioManager.ADJUST_LOWER;
					// Steps the music stream one notch up or down without a sound or vibration,
					// then syncs the volume bar.
					audioManager.adjustStreamVolume(
							AudioManager.STREAM_MUSIC, adjust,
							AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

					onVolumeChanged();
				}

				break;
			default:
				// Every other key gets the default handling.
				isCatch = super.dispatchKeyEvent(event);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isCatch;
	}

	@Override
	public void onMusicInfoChanged() {
		try {
			// Does nothing when the service has no track, so the shown fields stay as they are.
			if (PlayerServiceHelper.musicService.hasTrack) {

					titleView.setText(PlayerServiceHelper.musicService.viewInfo.title);
					albumArtistView.setText(Html.fromHtml("<b>" + TitleCleaner.getEscapedArtist(PlayerServiceHelper.musicService.viewInfo.album) + "</b> - " + TitleCleaner.getEscapedArtist(PlayerServiceHelper.musicService.viewInfo.artist)));


				songId = PlayerServiceHelper.musicService.viewInfo.musicId;
				titleText = PlayerServiceHelper.musicService.viewInfo.title;

				albumName = PlayerServiceHelper.musicService.viewInfo.album;
				artistName = PlayerServiceHelper.musicService.viewInfo.artist;

				if (PlayerServiceHelper.musicService.player
						.isPlaying()) {
					playButton.setImageResource(R.drawable.stop);
				} else {
					playButton.setImageResource(R.drawable.play);
				}

				AppLog.log("currentAlbumId == MusicService.mpVeiwInfo.albumId:"
						+ currentAlbumId + ","
						+ PlayerServiceHelper.musicService.viewInfo.albumId);
				// The bitmap is reloaded only when the album changes; the next track from the same
				// album keeps the current art. currentAlbumId is updated afterwards so the next
				// call compares against it.
				if (currentAlbumId != PlayerServiceHelper.musicService.viewInfo.albumId) {
					albumId = PlayerServiceHelper.musicService.viewInfo.albumId;
					albumArtPath = PlayerServiceHelper.musicService.viewInfo.albumArt;

					Bitmap bitmap = ImageLoader.getInstance(this).getAlbumBitmapOrDefault(this, albumId);
				
					AppLog.log("setCurrentMusicInfo:" + bitmap);
					if (bitmap == null){
						setAlbumArtResource(R.drawable.android_large);
					} else {
						setAlbumArt(bitmap);
					}

					currentAlbumId = PlayerServiceHelper.musicService.viewInfo.albumId;
				}

				// Listeners are told on every call with a track, even when only the title changed.
				if (changeListener != null)
					changeListener.onChange(albumArtPath, artistName, albumName, titleText);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void refreshPlayButton() {
		// Removing before sending leaves exactly one message 1 queued. Unlike stopProgressUpdates,
		// this does not null-check progressHandler.
		progressHandler.removeMessages(1);
		progressHandler.sendEmptyMessage(1);
	}

	@Override
	public void updateSeekState() {
		// Halts progress messages and shows the play icon.
		stopProgressUpdates(true);
	}

	@Override
	public void onBackPressed() {
		// Does not call super; the back key is forwarded to Main as "backkey", and this activity
		// is not finished here.
		ActionDispatcher.broadcastMainMethod(this,
				"backkey");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLog.log("NowPlaying onCreate()");
		super.onCreate(savedInstanceState);
		try {

			// Only when the screen is hosted inside Main does it register itself there; otherwise
			// mainActivity stays unset, and the album-art menu action does nothing.
			Activity parent = getParent();
			if (parent instanceof Main) {
				mainActivity = (Main) parent;
				mainActivity.setNowPlaying(this);
			}

			SharedPreferences settings = getSharedPreferences("SmartMusic", MODE_PRIVATE);
			
			AppLog.log("NowPlaying isStarted:" + PlayerServiceHelper.musicService.hasTrack);


			// Prefers the live service data; otherwise it restores the last state saved in
			// "SmartMusic".
			if (PlayerServiceHelper.musicService.hasTrack) {
				songId = PlayerServiceHelper.musicService.viewInfo.musicId;
				albumId = PlayerServiceHelper.musicService.viewInfo.albumId;
				albumArtPath = PlayerServiceHelper.musicService.viewInfo.albumArt;
				titleText = PlayerServiceHelper.musicService.viewInfo.title;
				albumName = PlayerServiceHelper.musicService.viewInfo.album;
				artistName = PlayerServiceHelper.musicService.viewInfo.artist;
			} else {
				songId = settings.getLong("id", -1);
				albumId = settings.getLong("albumId", -1);
				// albumArtPath defaults to null here, while the other text fields default to empty.
				albumArtPath = settings.getString("nowArt", null);
				titleText = settings.getString("nowTitle", "");
				albumName = settings.getString("album", "");
				artistName = settings.getString("artist", "");

				currentPos = settings.getInt("playPos", 0);
				// A default of 100 keeps the progress bar max above zero when no duration was
				// saved.
				totalDuration = settings.getInt("allPos", 100);
			}

			AppLog.log("NowPlaying out before restore:" + albumArtPath
					+ "," + titleText);

			AppLog.log("oncreate playPos:" + currentPos +",allPos:"+ totalDuration);

			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

			IntentFilter intentFilter = new IntentFilter();
			intentFilter
					.addAction("com.alnoria.util.musicplayer.now");
			registerReceiver(intentReceiver, intentFilter);

			// Must run after the fields above are loaded, because buildLayout displays them.
			buildLayout();

			// Created after the layout and shown by the album-art menu action.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(ResourceLookup.getString(R.string.albumart_change_progmsg));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Three items are added, with ids Menu.FIRST to Menu.FIRST + 2, which
		// onOptionsItemSelected matches.
		this.optionsMenu = menu;
		menu.add(Menu.NONE, Menu.FIRST, 1,
				R.string.menu_ringtone);

		// The show/hide item's title and check state follow the repeat row's current visibility.
		if (repeatLayout.getVisibility() == View.GONE) {
			menu.add(Menu.NONE, Menu.FIRST + 1, 2,
					R.string.repeat_show)
					.setCheckable(true).setChecked(false);
		} else {
			menu.add(Menu.NONE, Menu.FIRST + 1, 2,
					R.string.repeat_hide)
					.setCheckable(true).setChecked(true);
		}		
		
		menu.add(Menu.NONE, Menu.FIRST + 2, 3,
				R.string.albumart_change);
		return true;
	}

	@Override
	protected void onDestroy() {

		AppLog.log("NowPlaying onDestroy()1");
		// isDestroyed lets resources be released earlier elsewhere without releasing them twice
		// here.
		if(!isDestroyed){
			releaseResources();
		}
		super.onDestroy();
		
		AppLog.log("NowPlaying onDestroy()2");

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		try {

			if (item.getItemId() == Menu.FIRST) {

				// A negative songId, such as the saved -1, means there is no track to set as a
				// ringtone.
				if (songId > -1) {

					MediaHelper
							.setAsRingtone(this, songId);
				}
			} else if (item.getItemId() == Menu.FIRST + 1) {
				if (repeatLayout.getVisibility() == View.GONE) {
					repeatLayout.setVisibility(View.VISIBLE);
					MenuItem subItem = item
							.setTitle(R.string.repeat_hide);
					subItem.setChecked(true);
					repeatVisible = true;
				} else {
					repeatLayout.setVisibility(View.GONE);
					MenuItem subItem = item
							.setTitle(R.string.repeat_show);
					subItem.setChecked(false);
					repeatVisible = false;
					// Hiding the row also clears the service's repeat section, but only when the
					// service has a track.
					if(PlayerServiceHelper.musicService.hasTrack)
					PlayerServiceHelper.musicService.clearRepeat();
				}
			} else if (item.getItemId() == Menu.FIRST + 2) {
				// Runs only when hosted in Main; the dialog is shown before AlbumArtChangeThread
				// starts.
				if(mainActivity != null){
					progressDialog.show();
					new AlbumArtChangeThread(this).start();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}


	@Override
	protected void onPause() {
		AppLog.log("NowPlaying onPause()1");
			super.onPause();
			try {
				// Passing false stops progress updates without changing the play icon.
				stopProgressUpdates(false);
				// Pairs with the registration in onResume.
				unregisterReceiver(orientationReceiver);
				if (adView != null)
					adView.pause();
				if (adBanner != null)
					adBanner.pause();

			} catch (Exception e) {
				e.printStackTrace();
			}
		AppLog.log("NowPlaying onPause()2");
	}

	@Override
	protected void onResume() {
		AppLog.log("NowPlaying onResume()");
			super.onResume();
		try {
			
			boolean isPortNow = Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation;

			// Rebuilds only when the orientation differs from the one recorded at the last
			// buildLayout; otherwise it just refreshes the volume bar, which buildLayout would
			// also do.
			if (portrait != isPortNow) {
				buildLayout();
			} else
				onVolumeChanged();

			// Restarts the progress messages that onPause removed.
			if (PlayerServiceHelper.musicService.hasTrack) {
				refreshPlayButton();
			}

			IntentFilter intentFilter = new IntentFilter();
			intentFilter
					.addAction("com.alnoria.util.musicplayer.change_orient");

			registerReceiver(orientationReceiver, intentFilter);

			if (adView != null)
				adView.resume();
			if (adBanner != null)
				adBanner.resume();

			// Reload the song info when it has been flagged as changed
			if(RefreshFlags.changed) {
				RefreshFlags.changed =false;
				
				if (PlayerServiceHelper.musicService.hasTrack) {
					onMusicInfoChanged();
				} else {
					SharedPreferences settings = getSharedPreferences("SmartMusic", MODE_PRIVATE);
					// The fallback here is 0, while onCreate uses -1 for the same key.
					long lsongId = settings.getLong("id", 0);
					
					try {
						Cursor cursor = MediaQuery.getSongInfo(this,
								lsongId);
						// If the cursor is empty, the old text stays and is still shown, written
						// back and passed to the listener.
						if (cursor.moveToFirst()) {
							titleText = cursor
									.getString(cursor
											.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
							albumName = cursor
									.getString(cursor
											.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
							artistName = cursor
									.getString(cursor
											.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
						}
						cursor.close();
						titleView.setText(titleText);
						albumArtistView.setText(Html.fromHtml("<b>" + TitleCleaner.getEscapedArtist(albumName) + "</b> - " + TitleCleaner.getEscapedArtist(artistName)));

						// Stores the fresh text so that onCreate without a service track shows it
						// next time.
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("nowTitle", titleText);
						editor.putString("album", albumName);
						editor.putString("artist", artistName);
						editor.commit();
						if (changeListener != null)
							changeListener.onChange(albumArtPath, artistName, albumName, titleText);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
