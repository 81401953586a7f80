/*
 * Runs the sleep drawer, which stops playback either after a set time or after a number of songs.
 * Its two rows open a time picker or a number picker. The chosen value goes, directly or once
 * track info is ready, to onTimeSet or onNumberSet. Those write the sleep mode and limit into the
 * player service and start or stop its timer. Only one limit is active at a time: setting one
 * zeroes the other and resets its label. timeDialog and numberDialog also record which picker was
 * last used, so showPicker(0) can rebuild it.
 */
package com.alnoria.util.musicplayer.menu.panel;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.musicplayer.menu.Main;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.ResourceLookup;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;
import com.alnoria.util.smartmp_clib.dialog.UiUtils;
import com.alnoria.util.smartmp_clib.ui.picker.NumberPickerDialog;
import com.alnoria.util.smartmp_clib.ui.picker.NumberPickerListener;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;

public class SleepPanel {
	Main activity;
	public SlidingDrawer sleepDrawer;
	TextView timeText;
	public TextView songsText;
	/**
	 * Hold the pickers' starting values, loaded from the service by SleepClickListener.
	 */
	int timeHour = 0;
	int timeMinute = 0;
	int songCount = 0;
	String timeFormat;
	String defaultText;
	String songsLabel;
	
	/**
	 * A non-null value marks the picker that was last opened; showPicker checks timeDialog before
	 * numberDialog.
	 */
	TimePickerDialog timeDialog;
	NumberPickerDialog numberDialog;
	OnTimeSetListener timeSetListener = new TimeSetListener(this);
	NumberPickerListener numberSetListener = new NumberSetListener(this);
	View.OnClickListener timeClickListener = new SleepClickListener(this);
	
	public SleepPanel(Main activity) {		
		this.activity = activity;
		this.sleepDrawer = (SlidingDrawer)activity.findViewById(R.id.slide_sleep);
		
		// Uses the same shorter-side width as the lyrics drawer, so the drawer fits in either
		// orientation.
		ViewGroup.LayoutParams params = sleepDrawer.getLayoutParams();
		params.width = UiUtils.screenWidth < UiUtils.screenHeight ? UiUtils.screenWidth : UiUtils.screenHeight;
		sleepDrawer.setLayoutParams(params);	
		
		RelativeLayout sleepTime = (RelativeLayout)activity.findViewById(R.id.sleeptime_click);
		RelativeLayout sleepSongs = 
			(RelativeLayout)activity.findViewById(R.id.sleepsongs_click);
		timeText = (TextView)activity.findViewById(R.id.sleeptime_text);
		songsText = (TextView)activity.findViewById(R.id.sleepsongs_text);
		sleepTime.setOnClickListener(timeClickListener);
		sleepSongs.setOnClickListener(timeClickListener);
		
		this.timeFormat = ResourceLookup.getString(R.string.sleep_timeformat);
		this.songsLabel = ResourceLookup.getString(R.string.sleep_remindsong);
		this.defaultText = ResourceLookup.getString(R.string.sleep_default);
	}
	
	public void showSongCount(int songCount){
		
		// Negative counts are shown as 0.
		if(songCount < 0){
			songCount = 0;
		}
		String songsString = ((Integer)songCount).toString()+" "+songsLabel;
		songsText.setText(songsString);
	}
	
	/**
	 * Sleep mode 2 is by time. It stores hour*60+minute (1:35 gives 95) and clears the song limit.
	 * A time of 0:00 resets the label and stops the timer.
	 */
	void onTimeSet(int hour, int minute){
		AppLog.log("onTimeSet:"+hour+","+minute+"   timeformat:"+timeFormat);
		
		PlayerServiceHelper.musicService.sleepMode = 2;
		PlayerServiceHelper.musicService.sleepMinutes = hour * 60 + minute;
		PlayerServiceHelper.musicService.sleepSongs = 0;
		
		if(hour == 0 && minute == 0){
			timeText.setText(defaultText);
			PlayerServiceHelper.musicService.stopSleepTimer();
		} else {
			// Any '$' is removed from the format before it is filled with hours, minutes and 0
			// seconds. The song label is reset because the song limit was just cleared.
			timeText.setText(String.format(timeFormat.replace("$", ""), hour, minute, 0));
			songsText.setText(defaultText);
			
			PlayerServiceHelper.musicService.startSleepTimer();
		}
	}
	
	public boolean closeDrawer() {
		if(sleepDrawer.isOpened()){
			sleepDrawer.animateClose();
			return true;
		}
		return false;
	}
	public void resetLabels(){	
		timeText.setText(defaultText);
		songsText.setText(defaultText);
	}
	public void showRemainingTime(int remainingTime){
		
		// Treats remainingTime as seconds; for example, 3725 gives 1 hour, 2 minutes and 5
		// seconds.
		int hour = remainingTime / 3600;
		int minutes = remainingTime % 3600 / 60;
		int seconds = remainingTime % 3600 % 60;
		
		timeText.setText(String.format(timeFormat.replace("$", ""), hour, minutes, seconds));
	}
	
	public void dismissPickers(){
		// When either picker is showing, showPicker(0) dismisses it and shows a freshly built one
		// of the same kind, with the icon and title chosen for the current orientation.
		if(timeDialog != null && timeDialog.isShowing() ||
				numberDialog != null && numberDialog.isShowing() ){
			showPicker(0);
		}
	}
	
	void onNumberSet(int value){
		AppLog.log("onNumberSet:"+value+","+songsLabel);
		
		// Sleep mode 1 is by song count. Zero resets the label and stops the timer; any other
		// value shows the count with its label and resets the time label.
		PlayerServiceHelper.musicService.sleepMode = 1;
		PlayerServiceHelper.musicService.sleepSongs = value;
		PlayerServiceHelper.musicService.sleepMinutes = 0;
		
		if(value != 0){
			String songsString = ((Integer)value).toString()+" "+songsLabel;
			songsText.setText(songsString);
			timeText.setText(defaultText);
			
			PlayerServiceHelper.musicService.startSleepTimer();
		} else {
			songsText.setText(defaultText);
			PlayerServiceHelper.musicService.stopSleepTimer();
		}
	}
	
	/**
	 * @param type 1 = time picker, 2 = song count picker, 0 = reopen the picker already in use
	 */
	void showPicker(int type){
		// In landscape the dialog gets no icon or title; otherwise both are set, with the title
		// matching the picker kind.
		final int orientation = ResourceLookup.getResources().getConfiguration().orientation;
		boolean isWidthMax = orientation == Configuration.ORIENTATION_LANDSCAPE;
		AlertDialog d = null;
		
		// An existing time dialog is used even when type is 2, so callers null it first. The old
		// dialog is dismissed before a new one is built from timeHour and timeMinute in 24-hour
		// view.
		if(timeDialog != null || type == 1) {
			if(timeDialog != null) {
				timeDialog.dismiss();
			}
			
			timeDialog = new TimePickerDialog(activity, timeSetListener, timeHour, timeMinute, true);
			d = timeDialog;
		}
		else if(numberDialog != null || type == 2) {
			if(numberDialog != null) {
				numberDialog.dismiss();
			}
			
			numberDialog = new NumberPickerDialog(activity, numberSetListener, songCount);
			d = numberDialog;
		} else {
			// Type 0 with neither dialog recorded shows nothing.
			return;
		}

		if(isWidthMax){			
		}else{
			d.setIcon(R.drawable.noti_def);
			d.setTitle(d == timeDialog ? R.string.set_sleeptime : R.string.set_sleepsong);
		}
		
		d.show();
	}
}
