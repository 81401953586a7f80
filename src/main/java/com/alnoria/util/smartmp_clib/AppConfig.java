package com.alnoria.util.smartmp_clib;

import android.os.Environment;

/**
 * Process-wide mutable settings shared through statics. cpuCount, mtpEnabled, the classes and
 * the package name keep their defaults until MusicApplication.onCreate sets them.
 */
public class AppConfig {
    public static boolean isDebug = false;
    /**
     * Built once, when the class loads, from the storage path at that moment.
     */
    public final static String albumThumbDir = Environment.getExternalStorageDirectory() + "/Android/data/com.android.providers.media/albumthumbs/";
    public static int cpuCount = 0;
    public static boolean mtpEnabled = false;
    public static boolean ptpEnabled = false;

    public static int currentSongIndex = 0;
    public static String packageName;

    public static int screenWidth = 0;
    public static int screenHeight = 0;

    public static int dialogWidth = 53;
    public static int dialogHeight = 25;
    public static int listItemHeight = 0;
    public static Class boundServiceClass;
    public static Class serviceClass;
    /**
     * The activity that notifications open.
     */
    public static Class mainActivity;
    /**
     * String id of the application name, the title of the default notification.
     */
    public static int appName = ResourceStrings.app_name;
    /**
     * Drawable id of the default notification's small icon.
     */
    public static int smallIcon = DrawableIds.noti_def;
}
