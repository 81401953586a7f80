/*
 * Hosts music playback on top of PlaybackController and keeps the CPU awake with a partial wake
 * lock from onCreate to onDestroy. onStartCommand registers receivers for phone state, the stop
 * broadcast, storage events and media buttons, and points a MusicObserver at the MediaStore audio
 * and playlist URIs. All of these act on this service's player, cursor and state. When hasTrack is
 * set, onDestroy undoes the registrations, releases the player and saves the playback state to the
 * "SmartMusic" preferences. It then resets the sleep and position fields and broadcasts UI
 * updates.
 */
package com.alnoria.util.smartmp_clib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;

import com.alnoria.util.smartmp_clib.AppConfig;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.dialog.NotificationHelper;
import com.alnoria.util.smartmp_clib.player.ActionDispatcher;
import com.alnoria.util.smartmp_clib.playback.PlaybackController;

/**
 * Receivers and content observers are registered in onStartCommand and unregistered in onDestroy
 * only while hasTrack is set.
 */
public class MusicService extends PlaybackController
{
	/**
	 * Bound clients reach this instance through ServiceBinder.getService.
	 */
	private final IBinder binder = new ServiceBinder(this);
	PowerManager.WakeLock	wakeLock;
	BroadcastReceiver		stopReceiver		= new StopMusicReceiver(this);
	/**
	 * new Handler() uses the looper of the thread that builds the service, which is the main
	 * thread. MusicObserver.onChange therefore runs there.
	 */
	ContentObserver			mediaObserver		= new MusicObserver(this, new Handler());
	BroadcastReceiver 		mediaButtonReceiver = new MediaButtonReceiver(this);
	BroadcastReceiver		storageReceiver		= new StorageReceiver(this);
	private BroadcastReceiver phoneStateReceiver = new PhoneStateReceiver(this);
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public void onCreate() {
		AppLog.log("MusicService onCreate");
		super.onCreate();
		
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, AppConfig.boundServiceClass.getName());
		// Because the lock is not reference counted, the single release in onDestroy frees it. The
		// acquire has no timeout.
		wakeLock.setReferenceCounted(false);
		wakeLock.acquire();
	}
	
	@Override
	public void onDestroy() {
		AppLog.log("MusicService-onDestroy, isStarted:"+hasTrack);
		
		// All teardown but the wake lock release and super.onDestroy runs only when hasTrack is
		// set.
		if(hasTrack){
			try {
				// The unregister calls share one try block, so an exception from one skips those
				// that follow it.
				getContentResolver().unregisterContentObserver(mediaObserver);
				unregisterReceiver(phoneStateReceiver);
				unregisterReceiver(stopReceiver);
				// This matches the registration in onStartCommand, which also happens only when
				// MTP is off.
				if(!AppConfig.mtpEnabled)
					unregisterReceiver(storageReceiver);
				unregisterReceiver(mediaButtonReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			clearRepeat();
			
			int playPos = 0;
			
			if(player != null){
				try {
					// The position is read before stop and release, and it becomes the saved
					// playPos.
					playPos = player.getCurrentPosition();
					player.stop();
					player.release();				
					// Setting player to null makes the receivers' null checks skip the player from
					// here on.
					player = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// With finished set, duration is saved as playPos instead of the player position.
			if(finished)
				playPos = duration;
			
			if(cursor != null){
				try {
					cursor.close();	
					cursor = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// The system removes the foreground notification with the service; detached first, the
			// default one posted under the same id stays.
			stopForeground(true);
			NotificationHelper.showDefault(this);
			hasTrack = false;
			restored = false;
			
			AppLog.log("MusicService-onDestroy, playPos:"+playPos+",mpPlayMode:"+playMode+",mpVeiwInfo.cursorPos:"+viewInfo.cursorPos);
			
			// MPValue Setting
			if(playMode > -1){
				SharedPreferences.Editor editor = getSharedPreferences("SmartMusic", MODE_PRIVATE).edit();
				editor.putInt("mpPlayMode", playMode);
				editor.putLong("id", viewInfo.musicId);
				editor.putLong("albumId", viewInfo.albumId);
				editor.putInt("albumCursor", viewInfo.albumCursorPos);
				editor.putInt("artistCursor", viewInfo.artistCursorPos);
				editor.putInt("playlistCursor", viewInfo.playlistCursorPos);
				editor.putLong("playlistId", viewInfo.playlistId); 
				editor.putString("nowArt", viewInfo.albumArt);
				editor.putInt("cursorPos", viewInfo.cursorPos);
				editor.putString("nowTitle", viewInfo.title);
				editor.putString("artist", viewInfo.artist);
				editor.putLong("artistId", viewInfo.artistId);
				editor.putString("album", viewInfo.album);
				editor.putString("realtitle", viewInfo.realTitle);
				editor.putInt("playPos", playPos);
				editor.putInt("allPos", duration);
				editor.putString("currentPath", viewInfo.currentPath);
				
				AppLog.log("MusicService-onDestroy, randomSeed:"+randomSeed+",randomPos:"+randomPos);
				// The random seed and position are written only when randomSeed is above -2.
				// Otherwise the earlier stored values stay.
				if(randomSeed > -2){
					editor.putLong("randomSeed", randomSeed);
					editor.putInt("randomPos", randomPos);
				}
				// commit writes synchronously, so the values are stored before teardown goes on.
				editor.commit();
			}			
			handler.removeMessages(1);
			
			if (sleepMode > 0) {
				
				ActionDispatcher.broadcastSleep(this, "stopSleep", 0);
			}
			
			ActionDispatcher.broadcastListView(this, "invalidateViews");
			
			// 초기화
			viewInfo.cursorPos = -1;
			// These resets come after the save, so the stored positions keep their values from
			// before the reset.
			viewInfo.albumCursorPos = -1;
			sleepMode = 0;
			sleepMinutes = 0;
			sleepSongs = 0;
			sleepInterval = 0;
			playedCount = 0;
			
			AppLog.log("MusicService-onDestroy");
			
			ActionDispatcher.broadcastNowMethod(this, "setEnablePlayBtn");
		}
		
		// The wake lock is released whether or not hasTrack was set.
		if (wakeLock != null)
			wakeLock.release();
		
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
				
		// Each start command runs these registrations again.
		registerReceiver(phoneStateReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		registerReceiver(stopReceiver, new IntentFilter("com.alnoria.util.musicplayer.musicservice"));
		IntentFilter storageReceiverFilter = new IntentFilter();
		storageReceiverFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		storageReceiverFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		storageReceiverFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTABLE);
		storageReceiverFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);			
		storageReceiverFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		storageReceiverFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		// Storage broadcasts carry file: URIs. A filter with no data scheme would not match
		// intents that have data.
		storageReceiverFilter.addDataScheme("file");		
		
		if(!AppConfig.mtpEnabled)
			registerReceiver(storageReceiver, storageReceiverFilter);

		IntentFilter audioFilter = new IntentFilter();
		audioFilter.addAction(Intent.ACTION_MEDIA_BUTTON);
		audioFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		registerReceiver(mediaButtonReceiver, audioFilter);
		
		// 앱 외부에서 오디오 변화 감지
		contentResolver = getContentResolver();
		// With notifyForDescendants set to true, a change to any row under these URIs triggers
		// MusicObserver.
		contentResolver.registerContentObserver(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, true, mediaObserver);
		contentResolver.registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);

		// Under START_STICKY, a restart after the process is killed delivers a null intent, and
		// resumePlayback then restores playback.
		if(intent==null){
			AppLog.log("System Force Kill After Restart!!");
			resumePlayback();
		}		
		return START_STICKY;
	}
	
}
