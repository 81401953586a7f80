/*
 * Builds and posts the app's status-bar notifications under one shared id. showMusicNotification
 * cancels the previous notification and fills both a custom RemoteViews layout and a
 * Notification.Builder with the song, album and artist text and the album art, picking layout and
 * style by API level. Called from PlaybackService with no track loaded, it starts the service in
 * the foreground; in every other case it just notifies. showDefaultNotification posts an ongoing
 * low-priority app notification when the preference allows or the caller forces it. Since both use
 * the same id, each post replaces the other.
 */
package com.alnoria.util.smartmp_clib.dialog;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.alnoria.util.smartmp_clib.AppConfig;
import com.alnoria.util.smartmp_clib.AppLog;
import com.alnoria.util.smartmp_clib.DrawableIds;
import com.alnoria.util.smartmp_clib.LayoutIds;
import com.alnoria.util.smartmp_clib.ResourceIds;
import com.alnoria.util.smartmp_clib.ResourceStrings;
import com.alnoria.util.smartmp_clib.imageloader.ImageLoader;
import com.alnoria.util.smartmp_clib.imageloader.TitleCleaner;
import com.alnoria.util.smartmp_clib.player.PlayerServiceHelper;
import com.alnoria.util.smartmp_clib.playback.PlaybackService;

public class NotificationHelper {

    /**
     * Shared by both notification kinds, so posting one replaces whichever is showing.
     */
    public static int NOTIFICATION_ID = 5;

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns the manager so showMusicNotification can reuse it for its later notify call.
     */
    public static NotificationManager cancelNotification(Context context, int id) {
        NotificationManager notificationManager = getNotificationManager(context);
        notificationManager.cancel(id);
        return notificationManager;
    }

    public static void showMusicNotification(Context context, String songName, String albumName, String artist, long albumId) {
        String displayAlbum = TitleCleaner.getDisplayArtist(albumName);
        String displayArtist = TitleCleaner.getDisplayArtist(artist);

        final NotificationManager nManager = cancelNotification(context, NOTIFICATION_ID);

        // Tapping starts AppConfig.mainActivity; request code 1 is the same one
        // showDefaultNotification uses.
        PendingIntent notificationIntent = PendingIntent.getActivity(
                context, 1, new Intent(context, AppConfig.mainActivity), 0);

        // Below Jelly Bean (API 16) the custom_noti_v16 layout is used, otherwise custom_noti;
        // e.g. API 15 gets custom_noti_v16.
        int layoutId = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN
                ? LayoutIds.custom_noti_v16 : LayoutIds.custom_noti;
        RemoteViews expandedView = new RemoteViews(context.getPackageName(), layoutId);

        // The image loader sets the album art for albumId on the RemoteViews before the text
        // fields are filled.
        ImageLoader.getInstance(context).setNotificationImage(context, expandedView, albumId);

        expandedView.setImageViewResource(ResourceIds.noti_icon, DrawableIds.noti_anim);
        expandedView.setTextViewText(ResourceIds.noti_title, songName);
        expandedView.setTextViewText(ResourceIds.noti_album, displayAlbum);
        expandedView.setTextViewText(ResourceIds.noti_artist, displayArtist);

        // PRIORITY_MAX ranks it high in the shade; the content text joins album and artist with a
        // newline.
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(DrawableIds.noti_anim)
                .setContentIntent(notificationIntent)
                .setContentTitle(songName)
                .setContentText(displayAlbum + "\n" + displayArtist)
                .setPriority(Notification.PRIORITY_MAX);

        // From Lollipop (API 21) the expanded form is a BigPictureStyle holding the album bitmap
        // or the loader's default, and the custom layout is not attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle();
            Bitmap bm = ImageLoader.getInstance(context).getAlbumBitmapOrDefault(context, albumId);
            bigPictureStyle.bigPicture(bm)
                    .setBigContentTitle(songName)
                    .setSummaryText(displayAlbum + "\n" + displayArtist);
            builder.setStyle(bigPictureStyle);
        }

        Notification status = builder.build();

        // Below API 16 the custom layout replaces contentView; on API 16 to 20 it becomes
        // bigContentView, so e.g. API 18 shows it only when expanded.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            status.contentView = expandedView;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            status.bigContentView = expandedView;
        }

        // musicService is read only when the caller is PlaybackService; a service with no track
        // goes foreground, while any other caller, or a service with a track, just updates the
        // posted notification.
        if (context instanceof PlaybackService && !PlayerServiceHelper.musicService.hasTrack) {
            ((PlaybackService) context).startForeground(NOTIFICATION_ID, status);
            AppLog.log("MusicService-startForeground");
        } else {
            nManager.notify(NOTIFICATION_ID, status);
            AppLog.log("MusicService-notify");
        }
    }

    public static void showDefaultNotification(Context context, boolean cancelOnDismiss) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The chk_shownoti preference defaults to true when unset.
        boolean isShow = prefs.getBoolean("chk_shownoti", true);
        AppLog.log("defaultNoti-isShow:" + isShow + "," + cancelOnDismiss);

        // Posted if the preference is on or cancelOnDismiss is true; e.g. with the preference off,
        // showDefault passes false and posts nothing, leaving any current notification in place.
        if (isShow || cancelOnDismiss) {
            PendingIntent notificationIntent = PendingIntent.getActivity(
                    context, 1, new Intent(context, AppConfig.mainActivity), 0);

            String appName = context.getResources().getString(AppConfig.appName);
            String notiText = context.getResources().getString(ResourceStrings.noti_text);

            // setOngoing keeps it from being swiped away; PRIORITY_MIN ranks it low in the shade.
            Notification.Builder builder = new Notification.Builder(context)
                    .setOngoing(true)
                    .setPriority(Notification.PRIORITY_MIN)
                    .setContentIntent(notificationIntent)
                    .setSmallIcon(AppConfig.smallIcon)
                    .setContentTitle(appName)
                    .setContentText(notiText);

            NotificationManager nManager = getNotificationManager(context);
            nManager.notify(NOTIFICATION_ID, builder.build());
        }
    }

    public static void showDefault(Context context) {
        // Shortcut that honours the chk_shownoti preference.
        showDefaultNotification(context, false);
    }
}
