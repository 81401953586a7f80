package net.daum.adam.common.util;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import net.daum.adam.common.AdamSettings;

/**
 * Permission related utilities
 */
public final class PermissionUtils {
    /**
     * Check if permission is granted.
     * Alert in debug mode, if permission is not granted.
     * The alert is shown like real alert, if context is not an Application.
     * Otherwise it looks like Toast notifications.
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean result = true;
        // The check never throws; it only returns false, and the warning is shown in debug mode
        // alone.
        if (!hasPermission(context, permission)) {
            result = false;
            boolean debug = AdamSettings.getInstance().isDebugEnabled();
            String message = "Library requires permission "+permission+"\nPlease add a \"uses-permission\" " +
                "element in the \"AndroidManifest.xml\" />";
            if (debug) {
                // An Application context cannot host a dialog, so a toast is used there instead.
                if (context instanceof Application) {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setTitle("Error");
                    alert.setMessage(message);
                    alert.create().show();
                }
            }
        }
        return result;
    }

    public static boolean hasPermission(Context context, String permission) {
        return (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
    }
}
