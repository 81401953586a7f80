/*
 * A Runnable whose only work is to call QuickPlay.hideLayer.
 */
package com.alnoria.util.musicplayer.menu;

final class QuickPlayHideTask implements Runnable {
    final QuickPlay quickPlay;

    QuickPlayHideTask(QuickPlay qp) {
        quickPlay = qp;
    }

    @Override
    public void run() {
        quickPlay.hideLayer();
    }
}
