/*
 * Robolectric tests launch DWActivity and check what the SDK code does through the views it adds,
 * the latest dialog or popup, logs and permission requests. Main-looper time is fake and moves
 * only through idle, so delays such as the popup's 1.5 s are reached by advancing it, while the
 * privacy fetch runs on a real thread and needs real sleeps.
 */
package com.dravinix.diffanimal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.pp.sdk.DynamicPriv;
import com.pp.sdk.WindPPUtil;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.net.InetSocketAddress;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DWActivityTest {

    // Each test starts as a new process would.
    @Before
    public void newProcess() throws Exception {
        // icount is private in DWActivity, so it is zeroed through reflection.
        java.lang.reflect.Field icount = DWActivity.class.getDeclaredField("icount");
        icount.setAccessible(true);
        icount.setInt(null, 0);
        DynamicPriv.ispop = false;
        DynamicPriv.netPriStr = "";
    }

    static ActivityController<DWActivity> launch() {
        return Robolectric.buildActivity(DWActivity.class).setup();
    }

    static void idle(long millis) {
        // Runs main-looper tasks due within millis of fake time; real time does not move it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static PopupWindow popup(long millis) {
        idle(millis);
        // Null until some popup has been shown; afterwards the latest one, even if dismissed.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static DWActivity answer(int button) {
        DWActivity activity = launch().get();
        PopupWindow popup = popup(1500);
        popup.getContentView().findViewById(button).performClick();
        assertFalse(popup.isShowing());
        return activity;
    }

    // A new process with the answer stored: no popup comes.
    private static DWActivity relaunch() {
        // Only ispop is reset; the stored answer stays, and the latest popup is the dismissed one
        // unless another opens.
        DynamicPriv.ispop = false;
        DWActivity again = launch().get();
        assertFalse(popup(1500).isShowing());
        return again;
    }

    private static String banner(DWActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The engine view is child 0 and addContentView appends the banner last; a GONE banner is
        // not shown, so this also returns null after hiding.
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof TextView && last.isShown() ? ((TextView) last).getText().toString() : null;
    }

    private static TextView shownAd() {
        Dialog ad = ShadowDialog.getLatestDialog();
        return ad.isShowing() ? (TextView) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0) : null;
    }

    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> msg.equals(item.msg));
    }

    @Test
    public void launchShowsTheEngineAndStartsAnalyticsWithLoggingOff() {
        ViewGroup content = launch().get().findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // Nothing under PPSDK means logging was switched off at launch.
        assertTrue(logged("Analytics", "start YOUR_UMENG_APP_KEY default"));
        assertTrue(ShadowLog.getLogsForTag("PPSDK").isEmpty());
    }

    @Test
    public void fromTheSecondResumeOnTheBannerIsSetUp() {
        ActivityController<DWActivity> controller = launch();
        assertNull(banner(controller.get()));
        // The first resume leaves no banner; after pause and resume one with the second banner id
        // is there.
        controller.pause().resume();
        assertEquals("Banner YOUR_GDT_BANNER_ID_2", banner(controller.get()));
    }

    @Test
    public void backKeyAsksBeforeFinishing() {
        DWActivity activity = launch().get();
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // AlertDialog buttons deliver their listener through a main-thread Handler, so idle(0)
        // lets it run.
        idle(0);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(R.drawable.icon, shadowOf(dialog).getIconId());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gameCommandsDriveTheAdsAndAnalytics() {
        DWActivity activity = launch().pause().resume().get();
        DWActivity.info(1001);
        // Expected: 1001 hides the banner, 5 shows the box ad and the banner again, 1001 then 1002
        // leaves it shown; 2000 is logged without idle.
        idle(0);
        assertNull(banner(activity));
        DWActivity.info(5);
        idle(0);
        assertEquals("Ad YOUR_GDT_INTERSTITIAL_ID_2", shownAd().getText());
        assertNotNull(banner(activity));
        DWActivity.info(1001);
        DWActivity.info(1002);
        idle(0);
        assertNotNull(banner(activity));
        DWActivity.info(2000);
        assertTrue(logged("Analytics", "event 2000"));
    }

    @Test
    public void openDayIsZeroOnlyWhenAdsCanShowOffTheMiChannel() {
        DWActivity activity = launch().get();
        // Expected: 0 with an empty channel and ads allowed; 30201025 on the mi channel or once
        // Init sets an openday not yet reached.
        assertEquals(0, DWActivity.getOpenday());
        WindPPUtil.canal_str = "mi";
        assertEquals(30201025, DWActivity.getOpenday());
        WindPPUtil.canal_str = "";
        WindPPUtil.Init(activity, "app", "banner", "box", "splash", 99991231);
        assertEquals(30201025, DWActivity.getOpenday());
    }

    @Test
    public void privacyPopupComesAfterOneAndAHalfSecondsWithTheFetchedText() throws Exception {
        String text = "Fetched policy";
        // Serves the same text on every path of port 8765 on loopback.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, text.length());
            exchange.getResponseBody().write(text.getBytes());
            exchange.close();
        });
        server.start();
        try {
            launch();
            // No popup at 1400 ms of fake time; 100 ms more brings it.
            assertNull(popup(1400));
            View views = popup(100).getContentView();
            assertEquals(R.layout.app_priv_pop_p, views.getSourceLayoutResId());
            TextView describe = views.findViewById(R.id.ad_description);
            // The fetch runs on a real thread: sleep real time, then idle so the Handler message
            // is handled, giving it up to about 5 s.
            for (int i = 0; i < 100 && !text.equals(describe.getText().toString()); i++) {
                Thread.sleep(50);
                idle(0);
            }
            assertEquals(text, describe.getText().toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void agreeingStartsTheAdsAndIsNotAskedAgain() {
        // Agreeing leads to a permission request; relaunching, with the answer stored, requests
        // again without a popup.
        assertNotNull(shadowOf(answer(R.id.readokk)).getLastRequestedPermission());
        assertNotNull(shadowOf(relaunch()).getLastRequestedPermission());
    }

    @Test
    @Config(qualifiers = "land")
    public void decliningInLandscapeWithoutTheServerKeepsTheLocalTextAndSetsTheBannerUp() throws Exception {
        DWActivity activity = launch().get();
        PopupWindow popup = popup(1500);
        View views = popup.getContentView();
        // Landscape uses app_priv_pop; portrait uses app_priv_pop_p, as the fetch test checks.
        assertEquals(R.layout.app_priv_pop, views.getSourceLayoutResId());
        // With no server the fetch fails in real time; the local p_context text must survive it.
        Thread.sleep(300);
        idle(0);
        assertEquals(activity.getString(R.string.p_context), ((TextView) views.findViewById(R.id.ad_description)).getText());
        views.findViewById(R.id.btncancel).performClick();
        assertFalse(popup.isShowing());
        assertNotNull(banner(activity));
        assertNull(shadowOf(relaunch()).getLastRequestedPermission());
    }

    @Test
    public void thePermissionAnswerLeadsToTheSplashWhoseCloseSetsTheBannerUp() {
        DWActivity activity = answer(R.id.readokk);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // -1 is PackageManager.PERMISSION_DENIED; the splash still shows.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1});
        TextView splash = shownAd();
        assertEquals("Ad YOUR_GDT_SPLASH_ID", splash.getText());
        assertNull(banner(activity));
        // Tapping the splash closes it and runs its close callback, which adds the banner.
        splash.performClick();
        assertEquals("Banner YOUR_GDT_BANNER_ID_2", banner(activity));
    }
}
