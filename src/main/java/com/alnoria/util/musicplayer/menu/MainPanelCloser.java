package com.alnoria.util.musicplayer.menu;

class MainPanelCloser implements PlayerStateListener {
    final Main main;

    MainPanelCloser(Main main) {
        this.main = main;
    }

    @Override
    public void onPlayerChanged() {
        // Any player change closes the lyrics drawer if it is open.
        if (main.lyricsPanel.lyricsDrawer.isOpened())
            main.lyricsPanel.closeDrawer();
    }
}
