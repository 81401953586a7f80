/*
 * Attaches QuickPlay's layerView to the window as a wrap-content, translucent overlay and records
 * this in resumed and layerAttached.
 */
package com.alnoria.util.musicplayer.menu;

import android.graphics.PixelFormat;
import android.view.WindowManager;

class QuickPlayShowTask implements Runnable {
    final QuickPlay quickPlay;

    QuickPlayShowTask(QuickPlay qp) {
        quickPlay = qp;
    }

    @Override
    public void run() {
        quickPlay.resumed = true;
        // The overlay takes neither touches nor focus, so input passes to the window beneath it.
        WindowManager.LayoutParams layerParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        quickPlay.windowManager.addView(quickPlay.layerView, layerParams);
        // layerAttached is set only after addView returns, so it stays false if adding throws.
        quickPlay.layerAttached = true;
    }
}
