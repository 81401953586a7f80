/*
 * Preference screen built from R.layout.setting, whose rows get icons, titles and listeners in
 * onCreate. The check-box rows share changeListener, and the action rows share clickListener, both
 * created with this activity. When AppConfig.mtpEnabled is set, the media scan and music init rows
 * are removed from the cat1 group instead of being wired. The version row shows the package's
 * versionName.
 */
package com.alnoria.util.musicplayer.menu;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;

import com.alnoria.util.musicplayer.R;
import com.alnoria.util.smartmp_clib.AppConfig;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.player.ActionDispatcher;
import com.alnoria.util.smartmp_clib.pref.ImgTxt2Preference;
import com.alnoria.util.smartmp_clib.pref.ImgTxtChkPreference;
import com.alnoria.util.smartmp_clib.pref.ImgTxtPreference;

import java.util.ArrayList;

public class Setting extends PreferenceActivity {
    ArrayList<String> listItems = null;
    CharSequence[] listLabels = null;
    boolean[] listChecked = null;
   
    ProgressDialog progressDialog = null;

    Handler handler = new FolderDialogHandler(this);

    /**
     * As in QuickPlay, back is sent as backkey without calling super, so this activity is not
     * finished here.
     */
    @Override
	public void onBackPressed() {
    	ActionDispatcher.broadcastMainMethod(this, "backkey");
	}

    /**
     * Each findPreference result is cast and used without a null check, so every key looked up
     * must exist in the resource with the cast type, or onCreate throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	AppLog.log("Setting onCreate()");
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.setting);
        
        PreferenceScreen prefscreen = getPreferenceScreen();
        // One variable is reused for all three check-box rows. The shared listener receives the
        // changed Preference as an argument.
        ImgTxtChkPreference chkPref = (ImgTxtChkPreference)prefscreen.findPreference("chk_shownoti");
        chkPref.setOnPreferenceChangeListener(changeListener);
    	chkPref.setContent(R.drawable.ic_action_bell, R.string.pref_shownoti_title);
    	
    	chkPref = (ImgTxtChkPreference)prefscreen.findPreference("chk_unplug");
        chkPref.setOnPreferenceChangeListener(changeListener);
    	chkPref.setContent(R.drawable.ic_action_headphones, R.string.pref_unplugstop_title);
    	
    	
    	chkPref = (ImgTxtChkPreference)prefscreen.findPreference("chk_title_filename");
        chkPref.setOnPreferenceChangeListener(changeListener);
    	chkPref.setContent(R.drawable.ic_action_font_faces, R.string.pref_title);
    	
    	
    	

        // The action rows reuse one variable the same way. clickListener receives the clicked
        // Preference.
        ImgTxtPreference im = (ImgTxtPreference)prefscreen.findPreference("folder");
        im.setOnPreferenceClickListener(clickListener);
        im.setContent(R.drawable.ic_action_folder_closed, R.string.pref_folder_summ);
        
        im = (ImgTxtPreference)prefscreen.findPreference("mediascan");
        
        // With MTP enabled, the row is dropped from cat1 and gets no listener. musicinit below
        // follows the same rule.
        if(AppConfig.mtpEnabled){
        	PreferenceGroup categoryEtc = (PreferenceGroup)findPreference("cat1");
    		categoryEtc.removePreference(im);
    	}else{
    		im.setOnPreferenceClickListener(clickListener);
    		im.setContent(R.drawable.ic_action_reload, R.string.pref_mediascan_title);
    		
    	}
        
        im = (ImgTxtPreference)prefscreen.findPreference("lyricinit");
        im.setOnPreferenceClickListener(clickListener);
        im.setContent(R.drawable.ic_action_trash, R.string.pref_lyricinit_title);

        im = (ImgTxtPreference)prefscreen.findPreference("musicinit");

        if(AppConfig.mtpEnabled){
        	PreferenceGroup categoryEtc = (PreferenceGroup)findPreference("cat1");
    		categoryEtc.removePreference(im);
    	}else{
    		 im.setOnPreferenceClickListener(clickListener);
    	     im.setContent(R.drawable.ic_action_reload, R.string.pref_musicinit_title);
    	}
       
        im = (ImgTxtPreference)prefscreen.findPreference("share");
        im.setOnPreferenceClickListener(clickListener);
        im.setContent(R.drawable.ic_action_share, R.string.pref_share_title);
        
        im = (ImgTxtPreference)prefscreen.findPreference("upgrade");
        im.setOnPreferenceClickListener(clickListener);
        // The icon depends on ActionDispatcher.useTstore, and the title is the same either way.
        im.setContent(ActionDispatcher.useTstore ? R.drawable.ic_tstore : R.drawable.gplay, R.string.pref_upgrade_title);
        
        im = (ImgTxtPreference)prefscreen.findPreference("history");
        im.setOnPreferenceClickListener(clickListener);
        im.setContent(R.drawable.ic_action_paste, R.string.pref_history_title);
        
        ImgTxt2Preference im2 = (ImgTxt2Preference)prefscreen.findPreference("version");
        
        // If the package lookup throws, the trace is printed and the version row gets no content.
        try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			im2.setContent(R.drawable.ic_action_info, R.string.pref_version_title, packageInfo.versionName);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Both listeners are field initializers, so they exist before onCreate registers them.
     */
    Preference.OnPreferenceClickListener clickListener =  new SettingPreferenceClickListener(
			this);
    
    
    Preference.OnPreferenceChangeListener changeListener =  new SettingPreferenceChangeListener(this);

}
