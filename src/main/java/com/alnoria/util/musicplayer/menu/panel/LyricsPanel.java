/*
 * Drives the lyrics drawer of the main activity. It finds its views once, switches them between
 * view (0), search (1) and insert (2) modes, and starts background threads that deliver results
 * through handler. refreshLyrics is the central entry: it returns to view mode and, through
 * trackChanged, refetches only when the track differs or no lyrics are shown. Saves and deletes
 * use the same cleaned artist, album and title keys as the fetch thread. The panel also owns the
 * keep-screen-on toggle, whose window flag and icon are set by separate methods.
 */
package com.alnoria.util.musicplayer.menu.panel;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.musicplayer.menu.Main;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.lyrics.LyricsDbHelper;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;
import com.alnoria.util.smartmp_clib.dialog.UiUtils;
import com.alnoria.util.smartmp_clib.imageloader.TitleCleaner;
import com.alnoria.util.smartmp_clib.ui.CustomToast;

/*
 * Sliding drawer that shows, searches and edits the lyrics of the current track
 */
public class LyricsPanel {
	Main activity;
	public SlidingDrawer lyricsDrawer;
    public String artist = null;
    public String album = null;
    /**
     * Identifies the track the lyrics belong to. It is set by setTrackInfo and, as a side effect,
     * by trackChanged.
     */
    String title = null;
    /**
     * Holds the last web search result, written by LyricsSearchThread and saved when the save
     * button is used outside insert mode.
     */
    String fetchedLyrics = null;
    
	TextView titleView;
	TextView albumView;
	TextView artistView;
	TextView lyricsView;
	LinearLayout progressLayout;
	TextView screenOffToggle;
	LinearLayout notLyricsLayout;
	LinearLayout lyricsInfoLayout;
	EditText searchWordInput;
	EditText lyricsInput;
	TextView notLyricsText;
	Button lyricsActionButton;
	Button lyricsCancelButton;
    /**
     * Starts at 3, which is outside setMode's 0 to 2; refreshLyrics moves it to view mode 0.
     */
    int mode = 3;
    /**
     * Shared by setScreenOn (icon) and setKeepScreenOn (window flag); whichever of them ran last
     * sets it.
     */
    boolean screenOn = false;
    boolean notLyricsShown = false;
    
	/**
	 * Indexed by showModeButton's argument: 0 is modify, 1 is save and 2 is search. The same index
	 * is put on the action button as its tag.
	 */
	static final int[] modeLabelIds = new int[] {
		R.string.main_lyrics_modify, R.string.pref_folder_save, R.string.main_search};
	
	public LyricsPanel(Main activity) {
		this.activity = activity;
		this.lyricsDrawer = (SlidingDrawer)activity.findViewById(R.id.slide_lyrics);
		
		titleView = (TextView)activity.findViewById(R.id.textTitle);
		albumView = (TextView)activity.findViewById(R.id.textAlbum);
		artistView = (TextView)activity.findViewById(R.id.textArtist);
		lyricsView = (TextView)activity.findViewById(R.id.textLyrics);
		progressLayout = (LinearLayout)activity.findViewById(R.id.layoutProg);
		screenOffToggle = (TextView)activity.findViewById(R.id.chkNoScreenOff);
		lyricsInfoLayout = (LinearLayout)activity.findViewById(R.id.layoutLyricsInfo);
		searchWordInput = (EditText)activity.findViewById(R.id.editLyricsSearchWord);
		lyricsInput = (EditText)activity.findViewById(R.id.editLyricsInput);
		notLyricsLayout = (LinearLayout)activity.findViewById(R.id.layoutNotLyrics);
		notLyricsText = (TextView)activity.findViewById(R.id.txtNotLyrics);
		    
		lyricsActionButton = (Button)activity.findViewById(R.id.btnLyrics);
		lyricsCancelButton = (Button)activity.findViewById(R.id.btnLyricsCancel);
		
		// clickListener and handler are field initializers, which Java runs before this
		// constructor body, so they are already set here even though they are declared at the end.
		activity.findViewById(R.id.btnLyricsSearch).setOnClickListener(clickListener);
		activity.findViewById(R.id.btnLyricsInsert).setOnClickListener(clickListener);
		activity.findViewById(R.id.btnLyricsDelete).setOnClickListener(clickListener);
		lyricsActionButton.setOnClickListener(clickListener);
		lyricsCancelButton.setOnClickListener(clickListener);
		
		ViewGroup.LayoutParams params = lyricsDrawer.getLayoutParams();
		// The drawer is as wide as the shorter screen side, so it fits the same way in portrait
		// and landscape.
		params.width = UiUtils.screenWidth < UiUtils.screenHeight ? UiUtils.screenWidth : UiUtils.screenHeight;
		lyricsDrawer.setLayoutParams(params);
		lyricsDrawer.setOnDrawerOpenListener(new DrawerOpenListener(this));
		lyricsDrawer.setOnDrawerCloseListener(new DrawerCloseListener(this));
		
        // Here only the toggle's icon follows the saved preference; the window flag is set when
        // the drawer opens.
        setScreenOn(activity.prefs.getBoolean("screenOn", false));
        
		screenOffToggle.setOnClickListener(new ScreenOnClickListener(this));
	}
    
	/**
	 * Shows the views for one mode. Mode 0 shows the track info and hides the inputs and buttons.
	 * Mode 1 shows the search box with the search button. Mode 2 shows the track info and the
	 * lyrics input with the save button. Any other value only stores the mode and hides the screen
	 * toggle.
	 */
	void setMode(int newMode) {
		this.mode = newMode;

		if (mode == 0) {
			lyricsInfoLayout.setVisibility(View.VISIBLE);
			notLyricsLayout.setVisibility(View.GONE);
			searchWordInput.setVisibility(View.GONE);
			lyricsInput.setVisibility(View.GONE);
			lyricsActionButton.setVisibility(View.GONE);
			lyricsCancelButton.setVisibility(View.GONE);				
		} else if (1 == mode) {
			lyricsView.setText("");
			searchWordInput.setVisibility(View.VISIBLE);
			// Change button to search label
			showModeButton(2);
			notLyricsLayout.setVisibility(View.GONE);
			lyricsInfoLayout.setVisibility(View.GONE);
			lyricsInput.setVisibility(View.GONE);
		} else if (2 == mode) {
			lyricsView.setText("");
			lyricsInfoLayout.setVisibility(View.VISIBLE);
			lyricsInput.setVisibility(View.VISIBLE);
			// Change button to save label
			showModeButton(1);
			notLyricsLayout.setVisibility(View.GONE);
			searchWordInput.setVisibility(View.GONE);
		}
		
		screenOffToggle.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
	}
    
	/**
	 * Starts a web search for free-typed words; a null or empty word does nothing. LyricsHandler
	 * hides the progress bar again when the result arrives.
	 */
	void fetchLyrics(String searchWord){
		if(searchWord == null || "".equals(searchWord)){
			return;
		}
		
		progressLayout.setVisibility(View.VISIBLE);
		lyricsView.setText("");
		lyricsView.setVisibility(View.GONE);
		(new LyricsSearchThread(this, searchWord)).start();
	}
	    
    /**
     * Stores the track without fetching; trackChanged compares the player's track against these
     * values on the next refresh.
     */
    public void setTrackInfo(String artist, String album, String title) {
    	this.title = title;
    	this.album = album;
    	this.artist = artist;
    }
    
    
    /**
     * Updates the field and the toggle's check icon only. setBounds is needed because
     * setCompoundDrawables uses the drawable's existing bounds.
     */
    void setScreenOn(boolean on){
    	this.screenOn = on;
    	 
    	Drawable icon = null;
		AppLog.log("screenOn:"+this.screenOn);
		
		if(this.screenOn){
			icon = activity.getResources().getDrawable(R.drawable.check_on);
		}else{
			icon = activity.getResources().getDrawable(R.drawable.check_off);
		}
		icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
		screenOffToggle.setCompoundDrawables(icon, null, null, null);
    }
    
    /**
     * Returns true when it started closing an open drawer and false when the drawer was already
     * closed.
     */
    public boolean closeDrawer() {
		if(lyricsDrawer.isOpened()){
			lyricsDrawer.animateClose();
			return true;
		}
    	return false;
    }
    
	/**
	 * If the track is unchanged and lyrics are shown, only the modify button is restored. If the
	 * track changed but is missing an artist, album or title, the panel stays in view mode without
	 * fetching. Otherwise it shows the new track info and a progress bar, then starts
	 * LyricsFetchThread.
	 */
	public void refreshLyrics () {
		setMode(0);
		if(!trackChanged()){
			showModeButton(0);
		}else if(artist == null || album == null || title == null){
			return;
		}else{
			progressLayout.setVisibility(View.VISIBLE);
			lyricsView.setText("");
			lyricsView.setVisibility(View.GONE);
			titleView.setText(title);
			albumView.setText(TitleCleaner.getDisplayArtist(album));
			artistView.setText(TitleCleaner.getDisplayArtist(artist));
			
			
			(new LyricsFetchThread(this)).start();
		}
	}
    
    /**
     * Hides both buttons first. A value of 3 leaves the action button hidden, 0 to 2 show it with
     * the matching label and tag, and any value but 0 shows cancel. The value must be 0 to 3,
     * since modeLabelIds has three entries.
     */
    void showModeButton(int useMode){	
		lyricsActionButton.setVisibility(View.GONE);
		lyricsCancelButton.setVisibility(View.GONE);
		
		
		if(3 != useMode){
			lyricsActionButton.setTag(useMode);
			lyricsActionButton.setText(modeLabelIds[useMode]);
			lyricsActionButton.setVisibility(View.VISIBLE);
		}
		if(useMode != 0){
			lyricsCancelButton.setVisibility(View.VISIBLE);
		}
    }
    
	/**
	 * Null or empty text only shows a warning toast. Otherwise the text is stored under the same
	 * cleaned keys that LyricsFetchThread looks up, and the panel refreshes. In insert mode the
	 * view was cleared, so the refresh reloads and shows the saved text.
	 */
	void saveLyrics(String newLyrics) {
		if(newLyrics == null || "".equals(newLyrics)){
			CustomToast.showMessage(activity, R.string.main_lyrics_insert_no, 
					Toast.LENGTH_SHORT);
		}else{
			String cleanTitle = TitleCleaner.stripTrackNumber(title);
			String cleanArtist = TitleCleaner.stripSymbols(artist);
			String cleanAlbum = TitleCleaner.cleanAlbumTitle(album);
			LyricsDbHelper.saveLyrics(activity, cleanArtist, cleanAlbum, cleanTitle, newLyrics);
			
			CustomToast.showMessage(activity, R.string.main_lyrics_saved, 
					Toast.LENGTH_SHORT);
			refreshLyrics();
		}
	}
    
    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON on the activity window and leaves the icon to
     * setScreenOn.
     */
    void setKeepScreenOn(boolean on){
    	this.screenOn = on;
    	 
		AppLog.log("screenOn:"+this.screenOn);
		
		if(this.screenOn){
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}else{
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
    }
    
    /**
     * Reads the current track from the player service, or from shared preferences when the service
     * has no track. It returns true when no lyrics are shown, any stored field is null, or any
     * field differs, and in that case it adopts the new values even if they are null. So clearing
     * lyricsView forces a refetch.
     */
    boolean trackChanged(){
    	String newArtist;
    	String newAlbum;
    	String newTitle;
    	
    	if(PlayerServiceHelper.musicService.hasTrack) {
			newArtist = PlayerServiceHelper.musicService.viewInfo.artist;
			newAlbum = PlayerServiceHelper.musicService.viewInfo.album;
			newTitle = PlayerServiceHelper.musicService.viewInfo.realTitle;
		}else{
	    	SharedPreferences pref = activity.getSharedPreferences("SmartMusic", Context.MODE_PRIVATE);
			newArtist = pref.getString("artist",  null);
			newAlbum = pref.getString("album",  null);
			newTitle = pref.getString("realtitle",  null);
		}
		
		if("".equals(lyricsView.getText().toString()) || 
				artist == null || album == null || title == null ||
				!artist.equals(newArtist) ||
				!album.equals(newAlbum) ||
				!title.equals(newTitle)){
			artist = newArtist;
			album = newAlbum;
			title = newTitle;
			return true;
		}
		return false;
    }
    
	View.OnClickListener clickListener = new LyricsClickListener(this);
	    
    Handler handler = new LyricsHandler(this);
}
