/*
 * Button handler that only broadcasts the finishMain request through DialogHelper.finishMain;
 * DialogHelper.showWithChoice uses it when no track is loaded.
 */
package com.alnoria.util.smartmp_clib.dialog;

import android.app.Activity;
import android.content.DialogInterface;

/** 단순 종료 (재생 중 아닌 경우) */
class CloseDialogClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    CloseDialogClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogHelper.finishMain(activity);
    }
}
