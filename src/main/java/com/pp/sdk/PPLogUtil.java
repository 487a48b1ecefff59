/*
 * Writes info and error logs under the PPSDK tag while on is true; WindPPUtil.LogOnOff sets it.
 */
package com.pp.sdk;

import android.util.Log;

public class PPLogUtil {

    private static final String TAG = "PPSDK";

    static boolean on = true;

    public static void i(String msg) {
        if (on)
            Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (on)
            Log.e(TAG, String.valueOf(msg));
    }
}
