/*
 * Reads the host app's label and version name from PackageManager. Both methods start from
 * "unknown" and keep it when the lookup throws, handing the exception to CrashReporter, which
 * drops it unless it has been initialized.
 */
package net.daum.adam.common.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import net.daum.adam.common.report.CrashReporter;

/**
 * Infomation about the app
 */
public class AppInfo {
    /**
     * 앱의 이름을 반환한다.  
     */
    public static String getAppLabel(Context context) {
        String label = "unknown";
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            label = pm.getApplicationLabel(ai).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // The label stays "unknown" when the package lookup fails.
            CrashReporter.getInstance().reportException(e);
        }
        return label;
    }

    /**
     * 앱의 버전명을 반환한다.  
     */
    public static String getAppVersion(Context context) {
        String appVersion = "unknown"; 
    	try {
            // A context whose getApplicationContext is not an Application makes this cast throw;
            // the catch below then keeps "unknown".
            Application application = (Application) context.getApplicationContext();
            PackageManager pm = application.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            // String concatenation turns a null versionName into the text "null", so this path
            // never returns null.
            appVersion = "" + packageInfo.versionName;
        } catch(Exception e) {
        	CrashReporter.getInstance().reportException(e);
        }
        return appVersion;
    }
}
