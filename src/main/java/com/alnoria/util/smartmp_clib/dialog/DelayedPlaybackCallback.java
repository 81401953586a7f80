/*
 * Runnable that PlaybackDismissListener posts with a one-second delay, so the callback's
 * onPostDismiss runs after the dialog is gone.
 */
package com.alnoria.util.smartmp_clib.dialog;

class DelayedPlaybackCallback implements Runnable {
    final PlaybackDismissListener owner;
    private final PlaybackCallback callback;

    DelayedPlaybackCallback(PlaybackDismissListener owner, PlaybackCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onPostDismiss();
    }
}
