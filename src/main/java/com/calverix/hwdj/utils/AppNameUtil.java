/*
 * Reads package info through PackageManager to report this app's version and whether another
 * package is installed. All three public methods go through packageInfo, which turns
 * NameNotFoundException into null.
 */
package com.calverix.hwdj.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用版本和已安装的应用
 */
public class AppNameUtil {

    /**
     * 本应用的 versionCode
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context, context.getPackageName());
        // A missing package yields 0 here, and an empty name in getVersionName, instead of an
        // exception.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 本应用的 versionName
     */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context, context.getPackageName());
        return info == null ? "" : info.versionName;
    }

    /**
     * 是否安装了包名为 packageName 的应用
     */
    public static boolean isAvilible(Context context, String packageName) {
        return packageInfo(context, packageName) != null;
    }

    private static PackageInfo packageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
