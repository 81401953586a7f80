package com.alnoria.util.smartmp_clib.dialog;

import android.app.Activity;
import android.content.DialogInterface;

/** 재생 중이지만 사용자가 "종료" 선택 (재생 중지 안 함) */
class CloseDialogOnlyListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    CloseDialogOnlyListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the main screen while playback keeps running.
        DialogHelper.finishMain(activity);
    }
}
