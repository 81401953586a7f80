/*
 * Gives process-wide static access to the application's Resources and a cached PackageManager.
 * setResources must run first, as MusicApplication.onCreate does, because getString and
 * getDrawable call through the stored field and throw NullPointerException while it is null.
 * getVersionName returns the version name of the context's own package, or an empty string when
 * the package manager cannot find that package.
 */
package com.alnoria.util.smartmp_clib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ResourceLookup {
	static Resources resources;
	static PackageManager packageManager;

	/**
	 * Caches the PackageManager of the first context passed in; later calls return that cached one
	 * and ignore ctx.
	 */
	static PackageManager getPackageManager(Context ctx) {
		if(packageManager==null) packageManager = ctx.getPackageManager();
		return packageManager;
	}
	
	public static Resources getResources() {
		return resources;
	}
	
	public static String getString(int resId) {
		return resources.getString(resId);
	}
	
	public static void setResources(Resources resources) {
		ResourceLookup.resources = resources;
	}
	
	public static Drawable getDrawable(int i) {
		return resources.getDrawable(i);
	}
	
	public static String getVersionName(Context ctx) {
		try {
            String pkgName = ctx.getPackageName();
            PackageInfo pkgInfo;
            pkgInfo = getPackageManager(ctx).getPackageInfo(pkgName, 0);
			return pkgInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
