/*
 * Static factory for the app's AlertDialogs. Every show method builds its dialog through
 * createBuilder, attaches the listener class for its action to a button or to dismissal, shows it,
 * then sizes the text. Sizing comes after show because the title and message views are only there
 * once the dialog has been shown. The static dialogShown flag is shared with
 * ActivityResetDismissListener: showOnce sets it and that listener clears it. finishMain is the
 * common exit step used by several listeners.
 */
package com.alnoria.util.smartmp_clib.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.alnoria.util.smartmp_clib.player.ActionDispatcher;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;

/**
 * 다이얼로그 생성 헬퍼 (Facade)
 */
public class DialogHelper {
    /**
     * Static, so one flag guards across every activity; showOnce sets it and
     * ActivityResetDismissListener clears it.
     */
    static boolean dialogShown = false;

    // ===== 빌더 생성 메서드 (팩토리) =====

    public static AlertDialog.Builder createBuilder(Context context, int titleRes, int msgRes, int iconRes) {
        // The two overloads differ only in taking the message as a resource id or as ready text;
        // the caller adds buttons and calls show.
        return new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(msgRes)
                .setIcon(iconRes);
    }

    /**
     * Overload for messages built at run time, used by showMessageWithSize and showDeleteConfirm.
     */
    public static AlertDialog.Builder createBuilder(Context context, int titleRes, CharSequence msg, int iconRes) {
        return new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(msg)
                .setIcon(iconRes);
    }

    // ===== 다이얼로그 표시 메서드 =====

    /** 중복 표시 방지 - 닫으면 메인 종료 */
    public static void showOnce(final Activity activity, int titleRes, int msgRes, int iconRes, int okRes) {
        // While a showOnce dialog is open, later calls, e.g. from MediaRescanClickListener or
        // ScanTaskCallback, return without showing anything.
        if (!dialogShown) {
            AlertDialog dialog = createBuilder(activity, titleRes, msgRes, iconRes)
                    .setPositiveButton(okRes, null)
                    .show();
            styleDialog(dialog);
            // Set before the dismiss listener is attached; until that listener runs, every later
            // showOnce call is ignored.
            dialogShown = true;
            dialog.setOnDismissListener(new ActivityResetDismissListener(activity));
        }
    }

    /** 미디어 재스캔 - 2버튼 (OK/Cancel) */
    public static void showRescanConfirm(Activity activity, int titleRes, int msgRes, int iconRes, int okRes, int cancelRes) {
        // OK runs MediaRescanClickListener; Cancel has a null listener, so it only dismisses.
        AlertDialog dialog = createBuilder(activity, titleRes, msgRes, iconRes)
                .setPositiveButton(okRes, new MediaRescanClickListener(activity))
                .setNegativeButton(cancelRes, null)
                .show();
        styleDialog(dialog);
    }

    /** 파일 날짜 정리 후 재스캔 - 2버튼 */
    public static void showArrangeDatesConfirm(final Activity activity, int titleRes, int msgRes, int iconRes, int okRes, int cancelRes) {
        // OK runs ScanTaskClickListener, which arranges file dates in the background and then
        // requests the rescan.
        AlertDialog dialog = createBuilder(activity, titleRes, msgRes, iconRes)
                .setPositiveButton(okRes, new ScanTaskClickListener(activity))
                .setNegativeButton(cancelRes, null)
                .show();
        styleDialog(dialog);
    }

    /** 앱 종료 - 2버튼 (재생 상태 분기) */
    public static void showWithChoice(Activity activity, int titleRes, int msgRes, int iconRes, int cancelRes, int neutralRes, int okRes) {
        AlertDialog dialog;
        // PlayerServiceHelper.musicService must be set, as it is dereferenced here; hasTrack is
        // read when the dialog is shown, so the chosen buttons stay even if playback changes while
        // it is open.
        if (PlayerServiceHelper.musicService.hasTrack) {
            // With a track, the neutralRes label goes on the positive button and only finishes the
            // screens, while the cancelRes button stops playback through
            // StopPlaybackClickListener.
            dialog = createBuilder(activity, titleRes, msgRes, iconRes)
                    .setPositiveButton(neutralRes, new CloseDialogOnlyListener(activity))
                    .setNegativeButton(cancelRes, new StopPlaybackClickListener(activity))
                    .show();
        } else {
            // Without a track there is a single button, and it finishes the screens.
            dialog = createBuilder(activity, titleRes, msgRes, iconRes)
                    .setPositiveButton(neutralRes, new CloseDialogClickListener(activity))
                    .show();
        }
        styleDialog(dialog);
    }

    /** 단순 알림 - OK만 */
    public static void showSimple(Context context, int titleRes, int aboutRes, int iconRes, int okRes) {
        AlertDialog dialog = createBuilder(context, titleRes, aboutRes, iconRes)
                .setPositiveButton(okRes, null)
                .show();
        styleDialog(dialog);
    }

    /** 가사 초기화 - 2버튼 */
    public static void showLyricsResetConfirm(final Context context, int titleRes, int msgRes, int iconRes, int okRes, int cancelRes) {
        // OK clears stored lyrics through LyricInitClickListener; Cancel only dismisses.
        AlertDialog dialog = createBuilder(context, titleRes, msgRes, iconRes)
                .setPositiveButton(okRes, new LyricInitClickListener(context))
                .setNegativeButton(cancelRes, null)
                .show();
        styleDialog(dialog);
    }

    /** 메시지 알림 (텍스트 크기 지정) */
    public static void showMessageWithSize(Context context, int titleRes, CharSequence msg, int iconRes, int titleSize, int msgSize) {
        // No buttons, so the dialog closes by back or by an outside touch, which the next line
        // enables; the caller's sizes replace the 18 and 15 used by styleDialog.
        AlertDialog dialog = createBuilder(context, titleRes, msg, iconRes).show();
        setTitleAndMessageSize(dialog, titleSize, msgSize);
        dialog.setCanceledOnTouchOutside(true);
    }

    /** 삭제 확인 - 2버튼 */
    public static void showDeleteConfirm(Context context, int titleRes, CharSequence msg, int iconRes, int okRes, int cancelRes, String[] items) {
        // items are the file paths handed to DeleteFilesClickListener; the confirm text in msg is
        // built by the caller.
        AlertDialog dialog = createBuilder(context, titleRes, msg, iconRes)
                .setPositiveButton(okRes, new DeleteFilesClickListener(items, context))
                .setNegativeButton(cancelRes, null)
                .show();
        styleDialog(dialog);
    }

    /** Service 정지 콜백 추가 - OK만 */
    public static void showWithCallback(final Context context, final PlaybackCallback callback, int titleRes, int msgRes, int iconRes, int okRes) {
        // Only the dismissal does work here: PlaybackDismissListener stops playback if a track is
        // loaded and later calls the callback.
        AlertDialog dialog = createBuilder(context, titleRes, msgRes, iconRes)
                .setPositiveButton(okRes, null)
                .show();
        styleDialog(dialog);
        // Because it is a dismiss listener, it fires whether the dialog closes by OK, back or an
        // outside touch.
        dialog.setOnDismissListener(new PlaybackDismissListener(context, callback));
    }

    /** 닫으면 재생 중지 (콜백 없음) - OK만 */
    public static void showWithReset(final Activity activity, int titleRes, int msgRes, int iconRes, int okRes) {
        // Like showWithCallback, but dismissal uses StopPlaybackDismissListener, which has no
        // callback and no delayed step.
        AlertDialog dialog = createBuilder(activity, titleRes, msgRes, iconRes)
                .setPositiveButton(okRes, null)
                .show();
        styleDialog(dialog);
        dialog.setOnDismissListener(new StopPlaybackDismissListener(activity));
    }

    // ===== 스타일링 유틸리티 =====

    public static void styleDialog(AlertDialog dialog) {
        // A null dialog is skipped; otherwise outside touches cancel it, and the title and message
        // are set to 18 and 15 dp.
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
            setTitleAndMessageSize(dialog, 18, 15);
        }
    }

    public static void setTitleAndMessageSize(AlertDialog dialog, int titleSize, int msgSize) {
        // Either view may be absent, so each lookup is null-checked; sizes are in dip, scaled by
        // display density.
        TextView tv = (TextView) dialog.findViewById(android.R.id.title);
        if (tv != null) tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
        tv = (TextView) dialog.findViewById(android.R.id.message);
        if (tv != null) tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, msgSize);
    }

    public static void finishMain(Context context) {
        // The same finishMain name is sent through both broadcastNowMethod and
        // broadcastMainMethod.
        ActionDispatcher.broadcastNowMethod(context, "finishMain");
        ActionDispatcher.broadcastMainMethod(context, "finishMain");
    }
}
