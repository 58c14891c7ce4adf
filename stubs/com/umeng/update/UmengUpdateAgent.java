/*
 * Stand-in for the vendor's update SDK, whose real part asks the vendor's update server.
 * There is no update server: it reads the installed version and logs that no newer one is offered.
 */
package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class UmengUpdateAgent {

    private static final String TAG = "UmengUpdateAgent";

    public static void update(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Log.i(TAG, "installed " + info.versionName + " (" + info.versionCode + "); no newer version offered");
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "installed version unknown", e);
        }
    }
}
