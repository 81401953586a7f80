/*
 * Main is a tab screen with four tabs: now playing, quick play, list and settings. It also holds a
 * lyrics drawer, a sleep drawer, an ad area and two broadcast receivers. onCreate reads the last
 * play mode and track info, either from the running music service or from the "SmartMusic"
 * preferences, builds the tabs and marks the tab that is the playing source. It then binds to the
 * service if it is already running and creates the ads by locale. Back goes through handleExit.
 * shutdown releases the binding, caches, ads and receivers before finishing, and the finishing
 * flag keeps onDestroy from running it a second time.
 */
package com.alnoria.util.musicplayer.menu;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import com.fsn.cauly.CaulyCloseAd;
import com.alnoria.util.musicplayer.R;
import com.alnoria.util.musicplayer.ad.AdHelper;
import com.alnoria.util.musicplayer.menu.panel.LyricsPanel;
import com.alnoria.util.musicplayer.menu.panel.SleepPanel;
import com.alnoria.util.musicplayer.service.MusicService;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.BuildConfig;
import com.alnoria.util.smartmp_clib.ResourceLookup;
import com.alnoria.util.smartmp_clib.player.VolumeController;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;
import com.alnoria.util.smartmp_clib.player.ActionDispatcher;
import com.alnoria.util.smartmp_clib.dialog.DialogHelper;
import com.alnoria.util.smartmp_clib.dialog.NotificationHelper;
import com.alnoria.util.smartmp_clib.dialog.UiUtils;
import com.alnoria.util.smartmp_clib.albumart.MediaEditor;
import com.alnoria.util.smartmp_clib.imageloader.ImageLoader;

import net.daum.adam.publisher.AdView;

public class Main extends TabActivity {

	/**
	 * Set by shutdown. onDestroy checks it so an exit that already cleaned up is not torn down
	 * again.
	 */
	boolean finishing = false;

	TabHost tabHost;
	/**
	 * Every use is null-checked. When it is set, resetTabMarks and showPlayMark treat its first
	 * four tab children as carrying play marks.
	 */
	TabHost subTabHost;
	public SharedPreferences prefs;
	/**
	 * Assigned in onResume from the "SmartMusic" preferences, not from the default preferences
	 * held in prefs.
	 */
	SharedPreferences.Editor prefsEditor;

	public LyricsPanel lyricsPanel;
	public SleepPanel sleepPanel;
	public NowPlaying nowPlaying;

	// Ad Impl.
	RelativeLayout adLayout;
	AdView adView;
	CaulyCloseAd caulyCloseAd;
	com.google.android.gms.ads.AdView adBanner;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Starts as true, so a volume key on a non-first tab counts as consumed and never reaches
		// the default handler.
		boolean ret = true;
		// Only the first tab keeps the default key handling. On every other tab the volume keys go
		// to VolumeController instead.
		if (tabHost.getCurrentTab() == 0) {
			ret = super.dispatchKeyEvent(event);
		} else {
			final int action = event.getAction();
			final int keyCode = event.getKeyCode();
			switch (keyCode) {
				case KeyEvent.KEYCODE_VOLUME_UP:
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					// Only the key-down event changes the volume. The matching key-up still
					// returns true, so one press gives one step.
					if (action == KeyEvent.ACTION_DOWN) {
						AppLog.log("KEYCODE_VOLUME_UP or DOWN");
						if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
							VolumeController.volumeUp(this);
						} else {
							VolumeController.volumeDown(this);
						}
					}
					break;
				default:
					ret = super.dispatchKeyEvent(event);
					break;
			}
		}
		return ret;
	}

	@Override
	public void onBackPressed() {
		handleExit();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AppLog.log("Main-onConfigurationChanged:" + newConfig.orientation);
		// Screen size is reloaded before the orientation broadcast, so receivers of the broadcast
		// can read the new size.
		UiUtils.loadScreenSize(this);
		ActionDispatcher.broadcastOrientationChange(this);
		sleepPanel.dismissPickers();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Prepare panels
		lyricsPanel = new LyricsPanel(this);
		sleepPanel = new SleepPanel(this);

		int mpPlayMode = -1;

		// When the service already holds a track, its live play mode and track info win over the
		// saved copy in preferences.
		boolean isRunning = PlayerServiceHelper.musicService.hasTrack;
		AppLog.log("Main isStarted:" + isRunning);
		if (isRunning) {
			mpPlayMode = PlayerServiceHelper.musicService.playMode;
			String artist = PlayerServiceHelper.musicService.viewInfo.artist;
			String album = PlayerServiceHelper.musicService.viewInfo.album;
			String realTitle = PlayerServiceHelper.musicService.viewInfo.realTitle;
			lyricsPanel.setTrackInfo(artist, album, realTitle);
		} else {
			// Restore the last saved state
			SharedPreferences statePref = this.getSharedPreferences("SmartMusic", MODE_PRIVATE);
			// -1 is the default when nothing has been saved; onOptionsItemSelected treats any
			// negative mode as "nothing to show".
			mpPlayMode = statePref.getInt("mpPlayMode", -1);

			String artist = statePref.getString("artist", null);
			String album = statePref.getString("album", null);
			String realTitle = statePref.getString("realtitle", null);
			lyricsPanel.setTrackInfo(artist, album, realTitle);
		}
		AppLog.log("Main mpPlayMode:" + mpPlayMode);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);

		// The same preference picks the quick-play label again in updateQuickPlayTitle, so the two
		// places must use the same key.
		boolean isAlphabeticalSort = prefs.getBoolean("chk_namesort", false);
		// Tab order is relied on elsewhere: index 0 is the only tab with default volume-key
		// handling, indexes 1 and 2 carry play marks, and index 2 is the list tab that
		// onOptionsItemSelected opens.
		UiUtils.addTab(tabHost, ResourceLookup.getString(R.string.playing), new Intent(this, NowPlaying.class));
		UiUtils.addTab(tabHost, ResourceLookup.getString(isAlphabeticalSort ? R.string.quickplay_title : R.string.quickplay),
				new Intent(this, QuickPlay.class));
		UiUtils.addTab(tabHost, ResourceLookup.getString(R.string.listtab), new Intent(this, ListTab.class));
		UiUtils.addTab(tabHost, ResourceLookup.getString(R.string.setting), new Intent(this, Setting.class));

		// Must run after the tabs are added, because it reads tab widget children 1 and 2.
		showPlayMark(mpPlayMode);
		// Tab click callback
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabTag) {
				// The lyrics panel is hidden only while the "NowPlaying" tab is shown.
				if (tabTag.equals(ResourceLookup.getString(R.string.playing))) {
					lyricsPanel.lyricsDrawer.setVisibility(View.INVISIBLE);
				} else {
					lyricsPanel.lyricsDrawer.setVisibility(View.VISIBLE);
				}
			}
		});

		// Service connection task
		boolean isRunService = PlayerServiceHelper.isServiceRunning(this, MusicService.class.getName());
		AppLog.log("isRunService:" + isRunService);
		// A running service is bound through serviceConnection. Otherwise only the default
		// notification is shown and no binding is made.
		if (isRunService) {
			PlayerServiceHelper.bindMusicService(this, serviceConnection);
		} else {
			NotificationHelper.showDefault(this);
		}

		// Fill ad banner
		adLayout = (RelativeLayout) findViewById(R.id.ad_layout_main);
		// Korean locale gets the Adam view plus a Cauly close ad; every other locale gets a Google
		// banner. Later lifecycle calls null-check whichever set exists.
		if (UiUtils.isKorean()) {
			adView = AdHelper.createAdamView(this, adLayout);
			adView.setOnAdLoadedListener(adLoadedListener);
			adView.setOnAdFailedListener(adFailedListener);
			caulyCloseAd = AdHelper.createCloseAd(this, R.string.exit_msg);
		} else {
			adBanner = AdHelper.createAdBanner(this, adLayout);
		}

		// Set broadcast receiver
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.alnoria.util.musicplayer.main");
		filter.addAction("com.alnoria.util.musicplayer.sleep");
		// Unregistered in shutdown together with mediaReceiver.
		registerReceiver(playbackReceiver, filter);

		// Set receiver for SD card state change
		filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTABLE);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		// Media mount and scanner intents carry file URIs, so without the "file" scheme this
		// filter would match none of them.
		filter.addDataScheme("file");

		// shutdown guards its unregister with the same flag, so the two stay paired.
		if (!BuildConfig.IS_LOWER_VER)
			registerReceiver(mediaReceiver, filter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item id 12 is the only id that onOptionsItemSelected acts on.
		menu.add(0, 12, 12, R.string.nowlist);
		return true;
	}

	@Override
	protected void onDestroy() {
		AppLog.log("Main onDestroy()1");
		if (!finishing)
			shutdown();
		super.onDestroy();
		AppLog.log("Main onDestroy()2");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		if (item.getItemId() == 12) {
			int mpPlayMode = -1;
			if (PlayerServiceHelper.musicService.hasTrack) {
				mpPlayMode = PlayerServiceHelper.musicService.playMode;
			} else {
				SharedPreferences statePref = this.getSharedPreferences("SmartMusic", MODE_PRIVATE);
				mpPlayMode = statePref.getInt("mpPlayMode", -1);
			}
			AppLog.log("onOptionsItemSelected mpPlayMode:" + mpPlayMode);
			if (mpPlayMode < 0) {
				return true;
			}
			// Worked example: mode 0 selects tab 1 (quick play). Mode 3 selects tab 2 (list) and
			// broadcasts sub-tab index 2.
			if (mpPlayMode == 0) {
				tabHost.setCurrentTab(1);
			} else {
				tabHost.setCurrentTab(2);

				int tabIdx = mpPlayMode - 1;
				ActionDispatcher.broadcastTab(this, tabIdx);
				AppLog.log("setCurrentTab-after");
			}
		}
		return true;
	}

	@Override
	protected void onPause() {
		AppLog.log("Main onPause()1");
		super.onPause();
		if (adView != null)
			adView.pause();
		if (adBanner != null)
			adBanner.pause();
		AppLog.log("Main onPause()2");
	}

	@Override
	protected void onResume() {
		AppLog.log("Main onResume()");
		super.onResume();
		if (caulyCloseAd != null) caulyCloseAd.resume(this);
		// With external storage not mounted, the method returns here, which skips the version
		// check and the ad resume.
		if (!BuildConfig.IS_LOWER_VER
				&& !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			DialogHelper.showOnce(this, R.string.pref_folder_info,
					R.string.error_media, R.drawable.noti_def, R.string.close);
			return;
		}
		boolean saveState = false;
		// Runs once per activity instance, so the new-version dialog is not shown again on later
		// resumes.
		if (firstResume) {
			firstResume = false;
			SharedPreferences statePref = this.getSharedPreferences("SmartMusic", MODE_PRIVATE);

			// New version check and dialog
			String oldVersion = statePref.getString("version", "");
			prefsEditor = statePref.edit();

			String newVersion = ResourceLookup.getVersionName(this);
			AppLog.log("Main oldVersion:" + oldVersion + ",newVersion:" + newVersion);

			if (!oldVersion.equals(newVersion)) {
				DialogHelper.showMessageWithSize(this,
						R.string.pref_recent_title, Html.fromHtml(ResourceLookup.getString(R.string.new_message_only)),
						R.drawable.noti_def, 14, 12);

				prefsEditor.putString("version", newVersion);
				saveState = true;
			}

			// The preferences are written only when the stored version changed.
			if (saveState) {
				prefsEditor.commit();
			}

		}
		if (adView != null)
			adView.resume();
		if (adBanner != null)
			adBanner.resume();
	}

	boolean firstResume = true;
	boolean adFallbackPending = true;

	void handleExit() {
		// Short-circuit order: if the lyrics drawer closes, the sleep drawer is left alone. The
		// exit prompt or close ad appears only when neither drawer was closed.
		if (!lyricsPanel.closeDrawer() && !sleepPanel.closeDrawer()) {
			if (UiUtils.isKorean()) {
				AdHelper.showCloseAd(this, caulyCloseAd);
			} else {
				DialogHelper.showWithChoice(this, R.string.exit_title,
						R.string.exit_msg, R.drawable.noti_def,
						R.string.exit_playstop, R.string.exit_app,
						R.string.exit_cancel);

			}
		}
	}

	/**
	 * Clears the track info and the marks on main tabs 1 and 2 and on sub-tabs 0 to 3, so no tab
	 * shows as the playing source.
	 */
	public void resetTabMarks() {
		//Reset track info
		lyricsPanel.setTrackInfo(null, null, null);
		//Reset playmark
		for (int i = 1; i < 3; i++) {
			((ImageView) tabHost.getTabWidget().getChildAt(i)
					.findViewById(R.id.tabsImg)).setImageDrawable(null);
		}

		if (subTabHost != null) {
			for (int i = 0; i < 4; i++) {
				((ImageView) subTabHost.getTabWidget().getChildAt(i)
						.findViewById(R.id.tabsImg)).setImageDrawable(null);
			}
		}
	}

	public void setNowPlaying(NowPlaying nowPlaying) {
		this.nowPlaying = nowPlaying;
		// Track changes reported by NowPlaying are copied into the lyrics panel.
		nowPlaying.setChangeListener(new NowPlaying.OnChangeListener() {

			@Override
			public void onChange(String newAlbumArtPath, String newArtist,
					String newAlbum, String newTitle) {
				// Update track info
				lyricsPanel.setTrackInfo(newArtist, newAlbum, newTitle);
			}
		});
		// A player change closes an open lyrics drawer.
		nowPlaying.setPlayerStateListener(new MainPanelCloser(this));
	}

	public void setTabsVisible(boolean show) {
		// The drawer handles are shown or hidden only when both drawers are closed and the current
		// tab tag is not "Setting"; otherwise the call does nothing.
		if (!sleepPanel.sleepDrawer.isOpened()
				&& !lyricsPanel.lyricsDrawer.isOpened()
				&& !"Setting".equals(tabHost.getCurrentTabTag())) {
			sleepPanel.sleepDrawer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
			lyricsPanel.lyricsDrawer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public void showPlayMark(int mpPlayMode) {
		AppLog.log("playMark-playMode:" + mpPlayMode);
		ImageView quickPlayMark = ((ImageView) tabHost.getTabWidget().getChildAt(1)
				.findViewById(R.id.tabsImg));
		ImageView listMark = ((ImageView) tabHost.getTabWidget().getChildAt(2)
				.findViewById(R.id.tabsImg));
		// Mode 0 marks quick play; every other value marks the list tab and clears the quick-play
		// mark.
		if (mpPlayMode == 0) {
			quickPlayMark.setImageResource(R.drawable.playmark);
			listMark.setImageDrawable(null);
		} else {
			listMark.setImageResource(R.drawable.playmark);
			quickPlayMark.setImageDrawable(null);
		}
		if (subTabHost != null
				&& subTabHost.getTabWidget().getChildCount() != 0) {
			if (mpPlayMode == 0) {
				//set null all.
				for (int i = 0; i < 4; i++) {
					((ImageView) subTabHost.getTabWidget().getChildAt(i)
							.findViewById(R.id.tabsImg)).setImageDrawable(null);
				}
			} else {
				// Worked example: mode 2 gives index 1. Sub-tab 1 gets the mark, and sub-tabs 0, 2
				// and 3 are cleared.
				int tabIdx = mpPlayMode - 1;
				AppLog.log("playMode:" + mpPlayMode + ",tabIdx:" + tabIdx);
				((ImageView) subTabHost.getTabWidget().getChildAt(tabIdx)
						.findViewById(R.id.tabsImg))
						.setImageResource(R.drawable.playmark);
				for (int i = 0; i < 4; i++) {
					if (i == tabIdx)
						continue;
					((ImageView) subTabHost.getTabWidget().getChildAt(i)
							.findViewById(R.id.tabsImg))
							.setImageDrawable(null);
				}
			}
		}
	}

	public void shutdown() {
		finishing = true;
		AppLog.log("finishMain");

		// Shared resources are released before the ads are torn down; a started service keeps playing.
		PlayerServiceHelper.unbindMusicService();
		ImageLoader.getInstance(this).clearCaches();
		MediaEditor.dismissProgress();

		if (adBanner != null) {
			adBanner.destroy();
			adBanner = null;
		}
		// The destroy call is wrapped so that a failure there still lets the receivers be
		// unregistered and finish run.
		try {
			if (adView != null) {
				adView.destroy();
				adView = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Both unregisters share one try block, so an exception from the first skips the second.
		try {
			if (!BuildConfig.IS_LOWER_VER)
				unregisterReceiver(mediaReceiver);
			unregisterReceiver(playbackReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// finish comes last, after every resource above has been released.
		finish();
	}

	public void updateQuickPlayTitle() {
		boolean isAlphabeticalSort = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("chk_namesort", false);
		((TextView) tabHost.getTabWidget().getChildAt(1)
				.findViewById(R.id.tabsText))
				.setText(isAlphabeticalSort ? R.string.quickplay_title
						: R.string.quickplay);
	}

	/* Listeners */

	ServiceConnection serviceConnection = new MainServiceConnection(this);

	// Ad callbacks for the Korean case
	AdView.OnAdLoadedListener adLoadedListener = new MainAdLoadedListener(this);

	AdView.OnAdFailedListener adFailedListener = new MainAdFailedListener(this);

	/**
	 * Only the unmountable and removed actions take effect, and only while the service holds a
	 * track. Playback is stopped, the no-media dialog is shown and the tab marks are cleared.
	 */
	BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			AppLog.log("mediaReceiver:" + action);
			if (Intent.ACTION_MEDIA_UNMOUNTABLE.equals(action)
					|| Intent.ACTION_MEDIA_REMOVED.equals(action)) {
				if (PlayerServiceHelper.musicService.hasTrack) {
					PlayerServiceHelper.stopService();
					DialogHelper.showOnce(Main.this, R.string.pref_folder_info,
							R.string.error_no_media, R.drawable.noti_def,
							R.string.close);
					resetTabMarks();
				}
			}
		}
	};

	// Routes the "method" commands sent on the main and sleep actions
	BroadcastReceiver playbackReceiver = new MainCommandReceiver(this);
}
