/*
 * OK-button handler from DialogHelper.showLyricsResetConfirm: it clears stored lyrics through
 * LyricsDbHelper, then shows a toast from a string resource.
 */
package com.alnoria.util.smartmp_clib.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.alnoria.util.smartmp_clib.ResourceStrings;
import com.alnoria.util.smartmp_clib.lyrics.LyricsDbHelper;
import com.alnoria.util.smartmp_clib.ui.CustomToast;

class LyricInitClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    LyricInitClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LyricsDbHelper.clearLyrics(context);
        // The toast is shown whatever clearLyrics did, as no result of that call is checked.
        CustomToast.makeText(context, ResourceStrings.pref_lyricinit_result, Toast.LENGTH_SHORT).show();
    }
}
