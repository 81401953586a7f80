/*
 * Sends the app's internal broadcasts and opens store or share screens. Each broadcast method
 * builds an Intent whose action selects a receiver group (music service, tab, main, now playing,
 * list view, sleep, orientation), often with a "method" name and extras, and all are sent through
 * broadcast. Some extras are attached only for one specific method name. openAppStore and shareApp
 * choose between the alternate store and the standard market by useTstore, and every startActivity
 * failure is only logged.
 */
package com.alnoria.util.smartmp_clib.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alnoria.util.smartmp_clib.AppConfig;

public class ActionDispatcher {
	/**
	 * Holds false after class initialization unless reassigned; it selects the store that
	 * openAppStore and shareApp target.
	 */
	public static boolean useTstore;

	static {
		useTstore = false;
	}

	public static void broadcastMusicService(Context context) {
		Intent i = new Intent("com.alnoria.util.musicplayer.musicservice");
		broadcast(context, i);
	}

	public static void broadcastTab(Context context, int position) {
		Intent i = new Intent("com.alnoria.util.musicplayer.tab");
		// Receivers read the target tab index from the moveTab extra.
		i.putExtra("moveTab", position);
		broadcast(context, i);
	}

	public static void broadcast(Context context, Intent intent) {
		context.sendBroadcast(intent);
	}

	public static void broadcastMainMethod(Context context, String method) {
		// The -1 play mode is never sent, because broadcastMainWithMode adds playMode only for
		// playMark.
		broadcastMainWithMode(context, method, -1);
	}

	public static void broadcastMainWithMode(Context context, String method, int playMode) {
		Intent i = new Intent("com.alnoria.util.musicplayer.main");
		i.putExtra("method", method);
		// Only playMark carries a playMode extra; every other method sends just its name.
		if ("playMark".equals(method)) {
			i.putExtra("playMode", playMode);
		}

		broadcast(context, i);
	}

	public static void broadcastMainWithVisibility(Context context, String method, boolean visibility) {
		Intent i = new Intent("com.alnoria.util.musicplayer.main");
		i.putExtra("method", method);
		i.putExtra("visible", visibility);
		broadcast(context, i);
	}

	public static void broadcastOrientationChange(Context context) {
		Intent orientChangeIntent = new Intent("com.alnoria.util.musicplayer.change_orient");
		broadcast(context, orientChangeIntent);
	}

	public static void broadcastNowMethod(Context context, String method) {
		broadcastNowWithFlag(context, method, false);
	}

	public static void broadcastSleep(Context context, String method, int curInt) {
		Intent intent = new Intent("com.alnoria.util.musicplayer.sleep");
		intent.putExtra("method", method);
		intent.putExtra("curInt", curInt);
		broadcast(context, intent);
	}

	public static void broadcastNowWithFlag(Context context, String method, boolean flag) {
		Intent i = new Intent("com.alnoria.util.musicplayer.now");
		i.putExtra("method", method);

		// isPlay is attached only for changePlayImg, so the flag is dropped for any other method.
		if ("changePlayImg".equals(method)) {
			i.putExtra("isPlay", flag);
		}
		broadcast(context, i);
	}

	public static void openAppStore(Context context) {
		if (useTstore) {
			openTstore(context, "TSTORE_PRODUCT_ID");
		} else {
			openMarket(context, AppConfig.packageName);
		}

	}

	public static void broadcastListView(Context context, String method) {
		Intent i = new Intent("com.alnoria.util.musicplayer.listview");
		i.putExtra("method", method);
		broadcast(context, i);
	}

	public static void broadcastListViewScroll(Context context, String method, int scrollPos) {
		Intent i = new Intent("com.alnoria.util.musicplayer.listview");
		i.putExtra("method", method);
		// Uses the same action as broadcastListView, adding the scroll position.
		i.putExtra("scrollPos", scrollPos);
		broadcast(context, i);
	}

	public static void openMarket(Context context, String pkg) {
		Uri marketUri;
		// A value that already contains the market scheme is used as a complete URI; otherwise it
		// is treated as a package name and wrapped in a details URI.
		if (pkg.contains("market://")) {
			marketUri = Uri.parse(pkg);
		} else {
			marketUri = Uri.parse("market://details?id=" + pkg);
		}
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, marketUri);

		try {
			// Failures such as no app handling the URI are caught and logged, so the caller
			// continues.
			context.startActivity(myAppLinkToMarket);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void openTstore(Context context, String pkg) {
		Uri marketUri;
		if (pkg.contains("tstore://")) {
			marketUri = Uri.parse(pkg);
		} else {
			marketUri = Uri.parse("tstore://PRODUCT_VIEW/" + "TSTORE_PRODUCT_ID" + "/0");
		}
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
		try {
			context.startActivity(myAppLinkToMarket);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void shareApp(Context context, String msg) {
		String link = "";
		if (useTstore) {
			link = "http://m.tstore.co.kr/userpoc/mp.jsp?pid=TSTORE_PRODUCT_ID";
		} else {
			link = "http://market.android.com/details?id=" + AppConfig.packageName;
		}

		Intent intent = new Intent(Intent.ACTION_SEND);
		// msg is both the subject and the chooser title; the body is the store link picked by
		// useTstore.
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, msg);
		intent.putExtra(Intent.EXTRA_TEXT, link);

		try {
			context.startActivity(Intent.createChooser(intent, msg));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
