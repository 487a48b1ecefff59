/*
 * Runs the ad and analytics steps for one activity from static state. Init saves the activity and
 * ad ids and, unless a privacy answer is required and not yet "1", calls InitII, which starts the
 * ad network and shows the splash, first requesting phone-state permission when it is missing.
 * Closing the splash adds the bottom banner; canShow gates banner and box ads on openDay.
 */
package com.pp.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.pp.sdk.u.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stub.ads.AdNetwork;
import stub.analytics.Analytics;

public class WindPPUtil {

    public enum GDTVERSION {
        V_V2_0(2);

        private final int value;

        GDTVERSION(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static int version;
    public static boolean needGetPriv;
    public static String canal_str = "";
    public static String pkgname = "";
    public static boolean commStarted;

    /**
     * Set by Init and used by InitII, showSplash and PrivUtil.ReqNet, which need Init first.
     */
    static Activity act;

    private static final int PERMISSION_REQUEST = 1024;

    private static boolean showCommAgent;
    private static boolean bannerFull;
    private static String appId, bannerId, boxId, splashId;
    private static int openDay;
    /**
     * Non-null once added; Init resets it so the next splash close adds another.
     */
    private static View banner;

    public static void SetShowCommAgent(boolean show) {
        showCommAgent = show;
    }

    public static void InitUmeng(Activity activity, String key) {
        try {
            // metaData is null when the app declares none; that NullPointerException, like any
            // other failure, lands in the catch and leaves canal_str as it was.
            canal_str = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL", "");
        } catch (Exception ex) {
            PPLogUtil.e(ex.getMessage());
        }
        // Copied here, so SetShowCommAgent must come before InitUmeng; DaTingUtil checks the
        // result.
        commStarted = showCommAgent;
        if (commStarted)
            Analytics.start(key, canal_str);
    }

    public static void LogOnOff(boolean on) {
        PPLogUtil.on = on;
    }

    public static void BannerFull(boolean full) {
        bannerFull = full;
    }

    // openday is a yyyyMMdd date: ads show from that day on.
    public static void Init(Activity activity, String appid, String bannerid, String boxid, String splashid, int openday) {
        act = activity;
        appId = appid;
        bannerId = bannerid;
        boxId = boxid;
        splashId = splashid;
        openDay = openday;
        banner = null;
        PrivUtil.GetPkg(activity);
        // E.g. needGetPriv true and no stored answer: GetData returns "", so ads wait for a later
        // InitII.
        if (!needGetPriv || "1".equals(PrivUtil.GetData(activity, "prv_data", "")))
            InitII();
    }

    public static boolean canShow() {
        // Today as a yyyyMMdd number against openDay: an openDay of 0 allows every day, a later
        // date blocks until it comes.
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())) >= openDay;
    }

    public static void InitII() {
        AdNetwork.init(act, appId);
        // These calls need API 23; while permission is missing, the splash waits for
        // onRequestPermissionsResult.
        if (act.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            act.requestPermissions(new String[] {Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST);
        else
            showSplash();
    }

    /**
     * Only request code 1024, from InitII, counts.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        // Whatever the answer, the ads go on.
        if (requestCode == PERMISSION_REQUEST)
            showSplash();
    }

    private static void showSplash() {
        AdNetwork.fullScreen(act, splashId, () -> SplashInitBanner(act));
    }

    public static void SplashInitBanner(Activity activity) {
        // At most one banner until Init clears banner.
        if (banner != null || !canShow())
            return;
        banner = AdNetwork.banner(activity, bannerId);
        // Pinned bottom-centre over the content; full width after BannerFull(true), else the
        // banner's own width.
        activity.addContentView(banner, new FrameLayout.LayoutParams(
                bannerFull ? FrameLayout.LayoutParams.MATCH_PARENT : FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public static void ProcessAd(Activity activity) {
        if (canShow())
            AdNetwork.fullScreen(activity, boxId, null);
    }

    public static void HidBanner(boolean hide) {
        // Does nothing before a banner exists.
        if (banner != null)
            banner.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public static void dialog(Activity activity, int iconId) {
        new AlertDialog.Builder(activity)
                .setIcon(iconId)
                .setTitle(R.string.exit_title)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.finish())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
