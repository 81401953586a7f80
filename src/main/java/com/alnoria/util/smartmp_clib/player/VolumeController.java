/*
 * Reads and changes the music stream volume through one lazily cached AudioManager.
 */
package com.alnoria.util.smartmp_clib.player;

import android.content.Context;
import android.media.AudioManager;

public class VolumeController {
	static AudioManager audioManager;

	/**
	 * The manager is fetched from the first caller's context and reused afterwards.
	 */
	static AudioManager getAudioManager(Context context) {
		if (audioManager == null) {
			audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		}
		return audioManager;
	}
	
	public static void setVolume(Context context, int volume) {
		// Sets an absolute volume index without sound, vibration or volume UI.
		getAudioManager(context).setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	}

	public static int getVolume(Context context) {
		return getAudioManager(context).getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public static void volumeUp(Context context) {
		// Moves one step and shows the system volume UI.
		getAudioManager(context).adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	}

	public static void volumeDown(Context context) {
		getAudioManager(context).adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}
}
