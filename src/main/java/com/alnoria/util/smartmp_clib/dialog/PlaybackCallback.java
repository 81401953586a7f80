package com.alnoria.util.smartmp_clib.dialog;

/**
 * Helper interface for playback-related callbacks
 */
public interface PlaybackCallback {
    /**
     * Called only when playback was actually stopped on dismissal.
     */
    void onPlaybackStop();
    /**
     * Called about 1 s after every dismissal, whatever the playback state.
     */
    void onPostDismiss();
}
