package com.alnoria.util.musicplayer.menu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fsn.cauly.CaulyAdView;
import com.alnoria.util.musicplayer.R;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.ui.OnRepeatListener;
import com.alnoria.util.smartmp_clib.ui.RepeatingImageButton;

/**
 * Base for the now-playing screen: it holds the shared views and state, while the listener and
 * receiver classes in this package read and write its package-private fields directly. Subclasses
 * fill in the empty hook methods.
 */
public class NowPlayingBase extends Activity
{
	/*
	 * Create variables
	 */
	//Layout
	ImageView albumArtTop;
	ImageView albumArtBottom;
	LinearLayout volumeLayout;
	TextView titleView;
	TextView albumArtistView;
	TextView currentTimeView;
	TextView totalTimeView;
	TextView repeatStartView;
	TextView repeatEndView;
	
	//Controls
    RepeatingImageButton prevButton;
    ImageButton playButton;
    RepeatingImageButton nextButton;
    ImageButton repeatButton;
    SeekBar progressBar;
    SeekBar volumeBar;
    View repeatSectionView;
	
    //Layout
    RelativeLayout repeatLayout;
    LinearLayout bottomLayout;
    LinearLayout imageLayout;
    
    /** Ad container of the portrait layout. */
    LinearLayout adLayout;
    
    //For methods
    Main mainActivity;
    String albumArtPath;
    ProgressDialog progressDialog;
    /** 옵션 메뉴 */
    Menu optionsMenu;
    
    CaulyAdView adView;
    /**
     * AdMob banner. It is released through destroy() in releaseResources and set to null
     * there.
     */
    com.google.android.gms.ads.AdView adBanner;
    
    AudioManager audioManager;
    
    /*
     * Inital Values
     */
    
    long pendingSeekTime = -1;
    long savedPosition = -1;
    /** Current song and its album; -1 when no song is known. */
    long songId = -1;
    long albumId = -1;
    /**
     * Album whose art is shown now. -1 forces the art to be reloaded on the next info change.
     */
    long currentAlbumId = -1;
    int currentPos = 0;
    /**
     * Starts at 100 and is later replaced, either by the service duration or by the stored
     * "allPos" value.
     */
    int totalDuration = 100;
  
	/** 음악 플레이어 앨범정보 */
	String titleText;
	String artistName;
	String albumName;
	long elapsedTime;
	
	//Action to run once the service is connected
	int pendingAction = 0;
	
	//For seeking
	long seekBasePosition = 0;
	/**
	 * The seekStep value that was last applied. Seek listeners call seekTo only when the next step
	 * has grown by more than 250 past this value.
	 */
	long lastSeekStep;
	
	//Play state
	boolean isSeeking = false;
	boolean isPaused = false;
	
	boolean isVisible = true;
	
	boolean isAdShown = false;
	
	/** Whether the layout was last built for portrait. */
	boolean portrait = false;
	/** Set while the portrait banner may still fall back to another ad once. */
	boolean adFallbackPending = false;
	/** Whether the A-B repeat row is shown; kept across layout rebuilds. */
	boolean repeatVisible = false;
	
	/** 
	 * 10 추가 Toast 보유 상태
	 * true : 10 추가 toast 출력 가능.
	 * false : 10 추가 toast 출력 금지.(한번 출력한 상태)
	 *  */
	boolean showSpeed10Toast = true;
	/** 
	 * 40 추가 Toast 보유 상태
	 * true : 40 추가 toast 출력 가능.
	 * false : 40 추가 toast 출력 금지.(한번 출력한 상태)
	 *  */
	boolean showSpeed40Toast = true;
    
	/*
	 * Non-layout stuff
	 */
	/** 음악 플레이어 업데이트 리스너 */
	public MusicInfoListener musicInfoListener;
	/** 플레이어 상태 리스너 */
	public PlayerStateListener playerStateListener;
	
	
    boolean isDestroyed = false;
    
    /**
     * Listener objects are created when the field is initialised, and each keeps a reference back
     * to this activity.
     */
    ServiceConnection serviceConnection = new NowPlayingConnection(this);
    
    BroadcastReceiver intentReceiver = new IntentCommandReceiver(this);
	
	BroadcastReceiver orientationReceiver = new OrientationReceiver(this);
    
    OnRepeatListener rewindListener = new RewindSeekListener(this);
    OnRepeatListener fastForwardListener = new FastForwardSeekListener(this);
    
    View.OnClickListener clickListener = new ControlClickListener(this);
    
    View.OnTouchListener touchListener = new VolumeTouchListener(this);
    
  //Volume and play seekbar listener
  	SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarChangeListener(this);
  	
  	/**
  	 * Message 1 re-posts itself about once a second, message 4 hides the progress dialog, and
  	 * message 5 applies album art taken from msg.obj.
  	 */
  	Handler progressHandler = new ProgressHandler(this);
  	
  	/**
  	 * Empty hooks that subclasses override. The base class does nothing on these events.
  	 */
  	protected void buildLayout(){}
  	protected void toggleRepeat(boolean setRepeat){}
  	protected void onVolumeChanged(){}
  	protected void onPlayStateChanged(boolean isPlaying){}
  	protected void clearRepeat(){}
  	protected void onMusicInfoChanged(){}
  	protected void refreshPlayButton(){}
  	protected void updateSeekState(){};

    
    public void setAlbumArtResource(int resId)
    {
  		albumArtTop.setImageResource(resId);
  		albumArtBottom.setImageResource(resId);
    }
    
    public void setAlbumArt(Bitmap albumBitmap)
    {
    	// The image is cleared to transparent before the new bitmap is set. A failure during the
    	// clear is logged, and the new bitmap is still set.
    	try{
         albumArtTop.setImageResource(android.R.color.transparent);
    	} catch (Exception e) {
    		e.printStackTrace();
		}
         albumArtTop.setImageBitmap(albumBitmap);
         
    	try{
         albumArtBottom.setImageResource(android.R.color.transparent);
    	} catch (Exception e) {
    		e.printStackTrace();
		}
       albumArtBottom.setImageBitmap(albumBitmap);
    }
    
    //Custom prop setters
    public void setMusicInfoListener(MusicInfoListener newInfoListener)
    {
    	musicInfoListener = newInfoListener;
    	
    	// Simulates a play-button click with a throwaway view that carries R.id.btn_play. Setting
    	// a listener therefore also starts or toggles playback.
    	View v = new View(this);
    	v.setId(R.id.btn_play);
    	this.clickListener.onClick(v);
    }
    
    public void setPlayerStateListener(PlayerStateListener newPlayerStateListener)
    {
    	playerStateListener = newPlayerStateListener;
    }
    
    void releaseResources()
    {
    	// Set before any cleanup step runs, so the flag is true even if one of the later steps
    	// throws.
    	isDestroyed = true; 	
    	AppLog.log("NowPlayingBase-destroy");
    	
    	try{
	        // seek update message
	        progressHandler.removeMessages(1);
			
	        if(adBanner != null)
	        {
	        	adBanner.destroy();
	        }
	        adBanner = null;
	        
	        if(adView != null)
	        {
	        	adView.destroy();
	        }
	        adView = null;
	        
			// Throws if intentReceiver was never registered. The catch below then skips the dialog
			// dismissal, but super.onDestroy still runs.
			unregisterReceiver(intentReceiver);
	        
		   if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
       }
       catch (Exception e) {
    	   e.printStackTrace();
       }
       // Calls onDestroy directly. This method is also reached from the "finishMain" broadcast,
       // not only from the lifecycle.
       super.onDestroy();
    }
}
