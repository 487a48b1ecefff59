/*
 * Stores the privacy answer in the private pp_sdk preferences, where WindPPUtil.Init checks
 * "prv_data", and records the package name in WindPPUtil. ReqNet fetches the priv_url text on a
 * new thread for the given Handler; it reads WindPPUtil.act, so WindPPUtil.Init must run first.
 */
package com.pp.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.pp.sdk.u.R;

import java.net.URL;
import java.util.Scanner;

public class PrivUtil {

    public static final String PRI_MSG = "pri_msg";

    private static final String PREFS = "pp_sdk";

    public static void GetPkg(Activity act) {
        WindPPUtil.pkgname = act.getPackageName();
    }

    public static String GetData(Activity act, String key, String def) {
        return act.getSharedPreferences(PREFS, Activity.MODE_PRIVATE).getString(key, def);
    }

    // The answer under "prv_data": "1" agreed, "0" declined.
    public static void receiveXieyi(Activity act) {
        saveAnswer(act, "1");
    }

    public static void rejectXieyi(Activity act) {
        saveAnswer(act, "0");
    }

    private static void saveAnswer(Activity act, String answer) {
        // apply() updates memory at once and writes to disk later, so a following GetData already
        // sees the answer.
        act.getSharedPreferences(PREFS, Activity.MODE_PRIVATE).edit().putString("prv_data", answer).apply();
    }

    public static void bindText(String text, TextView view) {
        if (view != null)
            view.setText(text);
    }

    // The text at the priv_url setting, as message 1000.
    public static void ReqNet(Handler handler) {
        String url = WindPPUtil.act.getString(R.string.priv_url);
        new Thread(() -> {
            try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
                Message msg = handler.obtainMessage(1000);
                // The \\A delimiter makes next() return the whole body; an empty body throws, is
                // logged, and sends no message.
                msg.getData().putString(PRI_MSG, in.useDelimiter("\\A").next());
                msg.sendToTarget();
            } catch (Exception ex) {
                PPLogUtil.e("ReqNet: " + ex);
            }
        }).start();
    }
}
