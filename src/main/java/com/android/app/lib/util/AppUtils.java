/*
 * Static helper built around one BaseActivity kept in a static field. From it the helper reads the
 * package name, manifest metadata, version, app label, a device identifier and the network type,
 * and it posts work to the UI thread through it. setActivity must run before any method that uses
 * the activity; until then those calls dereference null. The Build-based getters never touch the
 * activity. Each PackageManager lookup catches every exception and returns a fixed default.
 */
package com.android.app.lib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

import com.android.app.lib.activity.BaseActivity;

/**
 * description ：AppUtils
 */
public class AppUtils {
    /**
     * DialogUtils, ResourcesUtils, FileUtils, LogUtils, DownloadManagerUtils and SharedLocalData
     * all reach the context through this field, via getActivity or getPackageName. Each
     * setActivity call replaces it.
     */
    private static BaseActivity activity;

    public static BaseActivity getActivity() {
        return activity;
    }

    public static void setActivity(BaseActivity activity) {
        AppUtils.activity = activity;
    }

    public static String getPackageName() {
        return activity.getPackageName();
    }

    /**
     * runOnUiThread runs the runnable at once when called on the UI thread and otherwise posts it.
     * DialogUtils.showToast depends on this to touch views from any thread.
     */
    public static void refreshUI(Runnable runnable) {
        activity.runOnUiThread(runnable);
    }

    public static String getMetaData(String key) {
        try {
            PackageManager packageManager = activity.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            // metaData is null when the manifest declares no meta-data. The resulting
            // NullPointerException is caught below and "" is returned, the same result as a
            // missing key.
            return bundle.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Falls back to "1.0" here, and getVersionCode falls back to 100, when the package lookup
     * throws.
     */
    public static String getVersionName() {
        try {
            return activity.getPackageManager().getPackageInfo(AppUtils.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "1.0";
    }

    public static int getVersionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(AppUtils.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 100;
    }

    public static String getAppName() {
        try {
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            return packageInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 依次尝试 IMEI、MAC 地址、ANDROID_ID
    public static  String getDeviceId(){
        TelephonyManager phoneManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
        try {
            deviceId = phoneManager.getDeviceId();
        } catch (SecurityException e) {
            // No phone-state permission: the next sources are tried.
        }
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        } else {
            // Reached only when the IMEI lookup gave null or empty, including when permission was
            // denied. The Wi-Fi service is taken from the application context.
            WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String macAddress = wifiInfo.getMacAddress();
            // From Android 6.0 every device reports the same placeholder MAC.
            if (!TextUtils.isEmpty(macAddress) && !"02:00:00:00:00:00".equals(macAddress)) {
                return macAddress;
            } else {
                String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (!TextUtils.isEmpty(androidId)) {
                    return androidId;
                } else {
                    // All three sources came back empty.
                    return "";
                }
            }
        }
    }

    public static String getBrand() {
        return Build.BRAND.trim();
    }

    public static String getModel() {
        return Build.MODEL.trim();
    }

    public static String getRelease() {
        return Build.VERSION.RELEASE.trim();
    }

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Returns the active network's type name in upper case, so "wifi" becomes "WIFI". It returns
     * "" when there is no connectivity service, no active network or an empty type name.
     */
    public static String getNetName() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (!TextUtils.isEmpty(networkInfo.getTypeName())) {
                    return networkInfo.getTypeName().toUpperCase(Locale.ENGLISH);
                }
            }
        }
        return "";
    }
}
