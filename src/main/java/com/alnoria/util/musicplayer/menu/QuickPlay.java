/*
 * Activity that lists all songs from MediaQuery in a keyboard-aware list, with search, a
 * long-press context menu, multi-select actions and one ad banner. Listener classes in this
 * package keep a reference to the activity and read or write its package-private fields directly,
 * such as selectedItem, isSearching, layerVisible, idle and resumed. During scrolling, a floating
 * layer shows the title, album and artist of the first row found, and its layer task is reposted
 * with a one-second delay on each update. The chk_namesort and chk_titlelayer preferences are read
 * in onCreate, onCreateOptionsMenu and onResume, and are written when the options menu toggles
 * them. refreshReceiver is registered in onResume and unregistered in onPause, so those two calls
 * must stay paired.
 */
package com.alnoria.util.musicplayer.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.musicplayer.adapter.MediaCursorAdapter;
import com.alnoria.util.musicplayer.adapter.MediaViewHolder;
import com.alnoria.util.musicplayer.ad.AdHelper;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.ResourceLookup;
import com.alnoria.util.smartmp_clib.albumart.MusicDeleter;
import com.alnoria.util.smartmp_clib.albumart.PlaylistManager;
import com.alnoria.util.smartmp_clib.dialog.DialogHelper;
import com.alnoria.util.smartmp_clib.dialog.PlaybackCallback;
import com.alnoria.util.smartmp_clib.dialog.UiUtils;
import com.alnoria.util.smartmp_clib.imageloader.ImageLoader;
import com.alnoria.util.smartmp_clib.imageloader.RefreshFlags;
import com.alnoria.util.smartmp_clib.imageloader.TitleCleaner;
import com.alnoria.util.smartmp_clib.player.ActionDispatcher;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;
import com.alnoria.util.smartmp_clib.playback.MediaQuery;
import com.alnoria.util.smartmp_clib.ui.ContextMenuDialog;
import com.alnoria.util.smartmp_clib.ui.ListViewForKeyboard;

import java.util.ArrayList;
import java.util.List;

import net.daum.adam.publisher.AdView;

public class QuickPlay extends Activity implements PlaybackCallback {
	LinearLayout adLayout;
	AdView adView;
	com.google.android.gms.ads.AdView adBanner;
	WindowManager windowManager;
	public ListViewForKeyboard listView;
	EditText searchEdit;
	/**
	 * Row last tapped or long-pressed, taken from the row view's tag. PlaybackServiceConnection
	 * and onCreateDialog read it.
	 */
	MediaViewHolder selectedItem;
	Main mainTab;
	Menu optionsMenu;
	View layerView;
	ImageView layerArt;
	ImageView layerRollArrow;
	TextView layerTitle;
	TextView layerAlbumArtist;
	/**
	 * Each scroll update removes any pending post of this task and posts it again, so it runs only
	 * once updates stop for one second.
	 */
	QuickPlayHideTask layerTask = new QuickPlayHideTask(this);
	Handler handler = new Handler();
	/**
	 * Album id whose art is currently in layerArt. updateLayer reloads the art only when a row's
	 * albumId differs from it.
	 */
	long currentArtId;
	/**
	 * Media id last shown in the layer. The layer is made visible again only when a scrolled row
	 * has a different id.
	 */
	long currentMediaId;
	/**
	 * True between onResume and onPause. Scroll updates show the layer only while it is set.
	 */
	boolean resumed;
	/**
	 * onDestroy removes layerView from the window manager only when this is set.
	 */
	boolean layerAttached = false;
    boolean layerVisible;
	boolean adFallbackPending = true;
	/**
	 * Dialog id passed to showDialog. onCreateDialog builds the context menu dialog only for this
	 * id.
	 */
	final int contextDialogId = 1;
	ContextMenuDialog contextMenu = null;
	/**
	 * Ids picked in multi-select mode. The list is cleared whenever the mode toggles and in
	 * onPause, and it is passed to the playlist, play and delete actions.
	 */
	public List selectedIds = new ArrayList();
	boolean showTitleLayer = true;
	boolean sortByName = false;
	public boolean multiSelectMode = false;
	/**
	 * While set, returning to the idle scroll state does not broadcast sliderVisible true.
	 */
	boolean sliderLocked = false;
	/**
	 * Both click paths read this to choose play-by-id over play-by-position.
	 */
	boolean isSearching = false;

	/**
	 * 검색창 입력 변화를 감지
	 */
	TextWatcher searchWatcher = new SearchTextWatcher(this);
	

	/**
	 * 목록 갱신 요청을 받아 리스트를 다시 불러옴
	 */
	BroadcastReceiver refreshReceiver = new ReQueryReceiver(this);
	
	boolean pendingInit = true;

	/**
	 * Set the first time onCreateDialog builds the context menu. Activity.showDialog reuses a
	 * created dialog, so the long-click listener retitles this one before each show.
	 */
	Dialog contextDialog = null;
	
	AdapterView.OnItemClickListener itemClickListener = new QuickPlayItemClickListener(this);


	/**
	 * Back is sent as backkey through ActionDispatcher.broadcastMainMethod. super is not called,
	 * so the activity is not finished here.
	 */
	@Override
	public void onBackPressed() {
		ActionDispatcher.broadcastMainMethod(this, "backkey");
	}

	/**
	 * The item click listener binds the service with this only when the service has no track.
	 */
	ServiceConnection serviceConnection = new PlaybackServiceConnection(this);

	/**
	 * Whether the list was idle at the last scroll-state change, so sliderVisible is broadcast
	 * only on transitions.
	 */
	boolean idle = true;
	
	/**
	 * ABS List 의 스크롤 변화를 감지. 
	 * 3가지 - 터치, idle, 플링.
	 */
	AbsListView.OnScrollListener scrollListener  = new QuickPlayScrollListener(this);

	/**
	 * Rebuilds the options menu for the current mode. It first removes every id that either mode
	 * uses (0–3 and 100–102), so repeated calls never duplicate items. Nothing happens before
	 * onCreateOptionsMenu has stored the menu. invalidateViews redraws the rows for the new mode.
	 */
	void refreshOptionsMenu() {
		if (optionsMenu != null) {

			if(multiSelectMode){
				optionsMenu.removeItem(0);
				optionsMenu.removeItem(1);
				optionsMenu.removeItem(2);
				optionsMenu.removeItem(3);
				optionsMenu.removeItem(100);
				optionsMenu.removeItem(101);
				optionsMenu.removeItem(102);

				// Id 0 toggles the mode, so in multi-select mode it is labelled as cancel.
				optionsMenu.add(0, 0, 0,
						R.string.multi_select_cancel);
				optionsMenu.add(0, 100, 0,
						R.string.menu_addplaylist);
				optionsMenu.add(0, 101, 0,
						R.string.multi_select_play);
				optionsMenu.add(0, 102, 0,
						R.string.menu_delete);
				listView.invalidateViews();
			}else{
				optionsMenu.removeItem(0);
				optionsMenu.removeItem(1);
				optionsMenu.removeItem(2);
				optionsMenu.removeItem(3);
				optionsMenu.removeItem(100);
				optionsMenu.removeItem(101);
				optionsMenu.removeItem(102);
				
				optionsMenu.add(0, 0, 0,
						R.string.multi_select);
				// Titles name the opposite action. For example, sortByName false shows
				// sort_name_on.
				optionsMenu.add(0, 1, 0,
						!sortByName ? R.string.sort_name_on
								: R.string.sort_name_off);
				optionsMenu.add(0, 2, 0,
						!showTitleLayer ? R.string.subject_layer_on
								: R.string.subject_layer_off);
				optionsMenu.add(0, 3, 0,
						R.string.arrage_modifydates);
				listView.invalidateViews();
			}
		}
	}

	/**
	 * Fills the floating layer from a row holder. Album and artist pass through TitleCleaner
	 * before going into the HTML, so album A and artist B render as bold A, then " - B". The
	 * scroll listener updates currentArtId after this call, so the art check compares against the
	 * previous row.
	 */
	void updateLayer(MediaViewHolder holder) {
		// 앨범아트가 바뀌었을때만..
		if (holder.albumId != currentArtId) {
			ImageLoader.getInstance(this).loadAlbumInto(layerArt,holder.albumId);
		}

		layerTitle.setText(holder.title);
		CharSequence text = Html.fromHtml("<b>"
				+ TitleCleaner.getEscapedArtist(holder.album) + "</b>"
				+ " - "
				+ TitleCleaner.getEscapedArtist(holder.artist));
		layerAlbumArtist.setText(text);
	}

	@Override
	protected void onDestroy() {
		if (adBanner != null) {
			adBanner.destroy();
		}

		adBanner = null;

		super.onDestroy();

		// removeView is wrapped in try, so a failure there does not skip the adView cleanup below.
		try {
			if (layerAttached) {
				windowManager.removeView(layerView);
			}
			resumed = false;
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (adView != null) {
			adView.destroy();
			adView = null;
		}

	}

	/**
	 * Loads a fresh all-songs cursor into a new adapter and lets the activity manage it. A null
	 * cursor still goes to the adapter but is not managed.
	 */
	public void reloadList() {
		Cursor cursor = MediaQuery.getAllSongs(this);
		if (cursor != null) {
			startManagingCursor(cursor);
		}
		MediaCursorAdapter oldAdapter = (MediaCursorAdapter) listView.getAdapter();
		MediaCursorAdapter adapter = new MediaCursorAdapter(this,cursor);
		// The new adapter is installed before the old cursor is released, so the list never shows
		// a closed cursor.
		listView.setAdapter(adapter);		
		// The replaced list's cursor is closed, and the activity no longer requeries it.
		if (oldAdapter != null) {
			stopManagingCursor(oldAdapter.getCursor());
			oldAdapter.changeCursor(null);
		}
	}

	/**
	 * Builds the four-entry long-press menu and hooks it to long clicks. listView must already be
	 * set, which onCreate ensures by calling this after findViewById.
	 */
	void initContextMenu() {
		contextMenu = new ContextMenuDialog(this, contextDialogId);
		contextMenu.addItem(R.string.menu_ringtone, R.drawable.ic_action_music_1, 1);
		contextMenu.addItem(R.string.menu_delete, R.drawable.ic_action_trash, 2);
		contextMenu.addItem(R.string.menu_addplaylist,R.drawable.ic_action_coffee, 3);
		contextMenu.addItem(R.string.menu_editall,R.drawable.ic_action_edit, 4);
		contextMenu.setOnItemSelectedListener(new MenuItemListener(this));
		listView.setOnItemLongClickListener(new QuickPlayLongClickListener(this));
	}

	/**
	 * listView is found and wired before reloadList and initContextMenu, because both use it. The
	 * layer views are inflated here, and QuickPlayShowTask receives them through the handler.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.log("QuickPlay onCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_quick);

		// mainTab is set only when Main hosts this activity. Otherwise it stays null, and the sort
		// toggle skips updating the tab title.
		Activity parent = getParent();
		if (parent instanceof Main) {
			mainTab = (Main) parent;
		}

		adLayout = (LinearLayout) findViewById(R.id.ad_layout_quick);
		
		// Korean locale gets the Daum banner, others AdMob, so at most one of adView and adBanner
		// is set.
		if (UiUtils.isKorean()) {

			adView = AdHelper.createAdamView(this, adLayout);
	        adView.setOnAdLoadedListener(adLoadedListener);
	        adView.setOnAdFailedListener(adFailedListener);
		} else {
			adBanner = AdHelper.createAdBanner(this,adLayout);
			
		}

		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		listView = (ListViewForKeyboard) findViewById(R.id.listview);

		listView.setOnItemClickListener(itemClickListener);

		listView.setOnScrollListener(scrollListener);
		
		listView.setOnKeyboardStateChanged(new QuickPlaySliderListener(this));

		layerRollArrow = (ImageView) findViewById(R.id.imgLayerRollArrow);

		searchEdit = (EditText) findViewById(R.id.editSearch);
		searchEdit.setHint(ResourceLookup
				.getString(R.string.quick_search));

		searchEdit.addTextChangedListener(searchWatcher);

		reloadList();

		initContextMenu();

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		layerView = inflater.inflate(R.layout.quicklist_layer, null);
		layerArt = (ImageView) layerView.findViewById(R.id.imgLayerArt);
		// 기본 앨범아트 초기화
		ImageLoader.setDefaultBackground(this, layerArt);
		layerTitle = (TextView) layerView.findViewById(R.id.txtLayerTitle);
		layerAlbumArtist = (TextView) layerView.findViewById(R.id.txtLayerAlbumArtist);

		// Posting defers the task until after onCreate returns on the main thread.
		handler.post(new QuickPlayShowTask(this));

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		showTitleLayer = prefs.getBoolean("chk_titlelayer", false);
		sortByName = prefs.getBoolean("chk_namesort", false);
	
		// The list was just loaded above, so a pending reload request is cleared instead of acted
		// on.
		if(RefreshFlags.needsReload){
			RefreshFlags.needsReload = false;
		}

	}

	/**
	 * Builds the context dialog only when both the menu and a selected row exist. Every other case
	 * falls back to Activity's default, which returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (contextMenu != null && selectedItem != null) {
			if (id == contextDialogId) {
				contextDialog = contextMenu.createDialog(selectedItem.title);
				dialog = contextDialog;
			} else {
				dialog = super.onCreateDialog(id);
			}
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/**
	 * Rereads both preferences so the item titles and check marks match the stored settings. Items
	 * 1 and 2 are checkable.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		optionsMenu = menu;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		showTitleLayer = prefs.getBoolean("chk_titlelayer", false);
		sortByName = prefs.getBoolean("chk_namesort", false);

		AppLog.log("onCreateOptionsMenu - " + "chk_titlelayer:" + showTitleLayer + ",chk_namesort:" + sortByName);

		menu.add(0, 0, 0,	R.string.multi_select);

		menu.add(0, 1, 1, !sortByName ? R.string.sort_name_on: R.string.sort_name_off)
				.setCheckable(true).setChecked(sortByName);
		menu.add(0, 2, 2, !showTitleLayer ? R.string.subject_layer_on	: R.string.subject_layer_off)
				.setCheckable(true).setChecked(showTitleLayer);
		menu.add(0, 3, 3, R.string.arrage_modifydates);
		return true;
	}

	/**
	 * Dispatches by item id. Id 0 toggles multi-select, ids 1 and 2 flip and save a preference,
	 * and id 3 asks to rearrange dates. Ids 100–102 act on selectedIds only when it is non-empty
	 * and then leave multi-select mode.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		if (item.getItemId() == 0) {
			// The selection is cleared both when entering and when leaving multi-select.
			selectedIds.clear();
			multiSelectMode = !multiSelectMode;
			
			refreshOptionsMenu();
			
		} else if (item.getItemId() == 1) {
			sortByName = !sortByName;

			item.setTitle(!sortByName ? R.string.sort_name_on
					: R.string.sort_name_off).setChecked(sortByName);

			// sortByName already equals the saved value, so onResume will not reload. The reload
			// comes from onPostDismiss, because this activity is passed as the dialog's
			// PlaybackCallback.
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("chk_namesort", sortByName);
			editor.commit();
			
			DialogHelper.showWithCallback(this, this, R.string.pref_changesort_info,
					R.string.pref_changesort_infomsg, R.drawable.noti_def,
					R.string.pref_folder_close);
			if (mainTab != null) {
				mainTab.updateQuickPlayTitle();
			}

		} else if (item.getItemId() == 2) {
			// Only the flag and the preference change here. The next scroll event reads the new
			// showTitleLayer.
			showTitleLayer = !showTitleLayer;

			item.setTitle(
					!showTitleLayer ? R.string.subject_layer_on
							: R.string.subject_layer_off).setChecked(
									showTitleLayer);

			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("chk_titlelayer", showTitleLayer);
			editor.commit();

		} else if (item.getItemId() == 3) {
			DialogHelper.showArrangeDatesConfirm(this,R.string.arrage_modifydates,R.string.arrage_modifydates_dialog_msg,
					R.drawable.ic_action_sort_1,R.string.arrage_modifydates_dialog_ok,R.string.arrage_modifydates_dialog_cancel);
		}else if (item.getItemId() == 100) {
			// With an empty selection, multi-select mode stays on.
			if (selectedIds.size() > 0) {
				PlaylistManager.chooseAndAddList(this, selectedIds);
				multiSelectMode = false;
				refreshOptionsMenu();
			}
		}else if (item.getItemId() == 101) {
			if (selectedIds.size() > 0) {
				PlaylistManager.addToDirectPlaylist(this, selectedIds);
				multiSelectMode = false;
				refreshOptionsMenu();
			}
		}else if (item.getItemId() == 102) {
			if (selectedIds.size() > 0) {
				MusicDeleter.deleteMusicList(this,
						selectedIds);
				multiSelectMode = false;
				refreshOptionsMenu();
			}
		}
		return true;
	}

	/**
	 * The layerVisible guard leaves the views untouched on repeated calls.
	 */
	void hideLayer() {
		if (layerVisible) {
			layerVisible = false;
			layerView.setVisibility(View.INVISIBLE);

            layerRollArrow.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Undoes onResume's registration, hides the layer, and resets multi-select and search so the
	 * page returns in its normal state.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(refreshReceiver);
		
		hideLayer();
		resumed = false;

		if (adView != null) {
			adView.pause();
		}

		if (adBanner != null) {
			adBanner.pause();
		}

		selectedIds.clear();
		multiSelectMode = false;
		refreshOptionsMenu();
		
		// setText notifies searchWatcher, so clearing is skipped when the field is already empty.
		if(searchEdit.getText().length() > 0){
			searchEdit.setText("");
		}
	}

	

	@Override
	protected void onResume() {
		AppLog.log("QuickPlay onResume()");
		super.onResume();
		
		// Listens for media scans and for the app's list broadcast. ReQueryReceiver reloads only
		// for the method=reQuery extra.
		IntentFilter filter = new IntentFilter("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
		filter.addAction("com.alnoria.util.musicplayer.listview");
		
		registerReceiver(refreshReceiver,filter);

		resumed = true;

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		showTitleLayer = prefs.getBoolean("chk_titlelayer", false);
		// The stored sort is compared with the in-memory flag to detect a change saved while this
		// activity was not resumed.
		boolean temp_chk_namesort = prefs.getBoolean("chk_namesort", false);

		AppLog.log("temp_chk_namesort:" + temp_chk_namesort + ",chk_namesort:" + sortByName);

		// A pending reload flag forces a reload even if sorting is unchanged. Otherwise the list
		// reloads only when the stored sort differs, e.g. stored true while sortByName is false.
		if (RefreshFlags.needsReload) {
			RefreshFlags.needsReload = false;
			sortByName = temp_chk_namesort;
			reloadList();
		}else {
			if (temp_chk_namesort != sortByName) {
				sortByName = temp_chk_namesort;
				reloadList();
			}
		}

		listView.invalidateViews();

		// Jumps to the playing track only when the service has a track, playMode is 0 and
		// cursorPos is not -1.
		if (PlayerServiceHelper.musicService.hasTrack) {
			if(!isSearching && PlayerServiceHelper.musicService.playMode==0){
				if (PlayerServiceHelper.musicService.viewInfo.cursorPos != -1) {
					listView.setSelectionFromTop(PlayerServiceHelper.musicService.viewInfo.cursorPos,0);
				}
			}
		}
		if (adView != null) {
			adView.resume();
		}
		if (adBanner != null) {
			adBanner.resume();
		}
	}

	/**
	 * Drops the adapter, so the list stays empty until the next reloadList.
	 */
	@Override
	public void onPlaybackStop() {
		listView.setAdapter(null);
	}
	
	@Override
	public void onPostDismiss() {
		reloadList();
	}

	/**
	 * These are field initializers, so they exist before onCreate attaches them to adView.
	 */
	AdView.OnAdLoadedListener adLoadedListener = new QuickPlayAdLoadedListener(this);

	AdView.OnAdFailedListener adFailedListener = new QuickPlayAdFailListener(this);
    
}
