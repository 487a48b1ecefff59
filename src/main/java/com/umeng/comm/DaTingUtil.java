/*
 * Logs the code as an analytics event once WindPPUtil.InitUmeng has started analytics.
 */
package com.umeng.comm;

import android.app.Activity;

import com.pp.sdk.WindPPUtil;

import stub.analytics.Analytics;

public class DaTingUtil {

    public static void info(Activity act, int code) {
        if (WindPPUtil.commStarted)
            Analytics.event(String.valueOf(code));
    }
}
