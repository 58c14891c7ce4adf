/*
 * Stand-in for the vendor's analytics SDK, whose real part only reports to the vendor's servers.
 * It sends nothing: it keeps the session here and logs it.
 */
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private static long resumedAt;

    public static void onResume(Context context) {
        resumedAt = SystemClock.elapsedRealtime();
    }

    public static void onPause(Context context) {
        long duration = SystemClock.elapsedRealtime() - resumedAt;
        Log.i(TAG, context.getClass().getName() + " session lasted " + duration + " ms");
    }
}
