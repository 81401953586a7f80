package com.alnoria.util.smartmp_clib.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.alnoria.util.smartmp_clib.player.BackgroundTaskRunner;

class ScanTaskClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    ScanTaskClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The callback carries this listener and the activity; the runner drives its onPrepare,
        // doWork and onComplete.
        BackgroundTaskRunner.execute(new ScanTaskCallback(this, activity));
    }
}
