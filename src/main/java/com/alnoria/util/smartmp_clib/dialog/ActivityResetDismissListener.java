/*
 * Dismiss listener for the DialogHelper.showOnce dialog: it asks the main screens to finish and
 * re-arms the once-only guard.
 */
package com.alnoria.util.smartmp_clib.dialog;

import android.app.Activity;
import android.content.DialogInterface;

class ActivityResetDismissListener implements DialogInterface.OnDismissListener {
    private final Activity activity;

    ActivityResetDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DialogHelper.finishMain(activity);
        // Without this reset, showOnce would never show a dialog again.
        DialogHelper.dialogShown = false;
    }
}
