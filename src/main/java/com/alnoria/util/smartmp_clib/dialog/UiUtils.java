/*
 * Static UI helpers: dp-to-pixel conversion, caching the default display's size in static fields,
 * adding TabHost tabs with an inflated indicator view, and a Korean-locale check. screenWidth and
 * screenHeight stay zero until loadScreenSize runs.
 */
package com.alnoria.util.smartmp_clib.dialog;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.LayoutIds;
import com.alnoria.util.smartmp_clib.ResourceIds;

import java.util.Locale;

public class UiUtils {

    /**
     * Pixel size of the default display as last loaded, shared by all callers.
     */
    public static int screenWidth,screenHeight;
    public static int dpToPx(Context context,int dp) {
        // The cast truncates toward zero; e.g. 10 dp at density 1.5 is 15 px, while 3 dp at 1.5 is
        // 4.5 and gives 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private static View createTabIndicator(Context context, String label) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.tabs_bg, null);
        // Matching the parent with weight 1 lets the tabs share the row equally; the 1 px margins
        // at the left, right and bottom leave thin gaps between tabs.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params.setMargins(1, 0, 1, 1);
        view.setLayoutParams(params);
        TextView tv = (TextView) view.findViewById(ResourceIds.tabsText);
        tv.setText(label);
        return view;
    }
    public static void loadScreenSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenWidth = display.getWidth();  // deprecated
        screenHeight = display.getHeight();  // deprecated
        AppLog.log("getMetrics:" + screenWidth + "x" + screenHeight);
    }
    public static void addTab(TabHost tabHost, String tag, Intent intent) {
        // The tag is also the tab's label text.
        View view = createTabIndicator(tabHost.getContext(), tag);
        tabHost.addTab(tabHost.newTabSpec(tag)
                .setIndicator(view)
                .setContent(intent));

    }

    public static boolean isKorean(){
        AppLog.log("locale:" + Locale.getDefault().getLanguage());
        // True for exactly ko_KR or a bare ko locale; any other Korean variant, e.g. another
        // country, returns false.
        if (Locale.getDefault().equals(Locale.KOREA) || Locale.getDefault().equals(Locale.KOREAN)) {
            return true;
        }else {
            return false;
        }
    }
}
