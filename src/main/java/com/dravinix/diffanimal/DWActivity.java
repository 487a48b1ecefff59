/*
 * Hosts the Cocos2d-x game view and connects it to the WindPPUtil ad library. onCreate stores the
 * activity in a static field, configures WindPPUtil and initializes it with the app and placement
 * IDs. The static helpers (backButtonClicked, getOpenday, info) work without an instance but
 * depend on that field. info sends small codes to a handler that shows, hides or reprocesses ads,
 * and passes codes from 2000 up to DaTingUtil. A static counter shared by onPause, onResume and
 * that handler keeps the first resume from reinitializing the banner or switching sound.
 */
package com.dravinix.diffanimal;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.pp.sdk.DynamicPriv;
import com.pp.sdk.PrivActivity;
import com.pp.sdk.WindPPUtil;
import com.umeng.comm.DaTingUtil;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class DWActivity extends Cocos2dxActivity {

    /**
     * Assigned in onCreate, so the static methods below must not be called before onCreate has
     * run.
     */
    public static Activity _activity;
    public static WebView _webView;

    private static final String midbanner_ = "YOUR_MI_BANNER_ID";
    private static final String mid = "YOUR_MI_APP_ID";
    private static final String midcha = "YOUR_MI_INTERSTITIAL_ID";
    private static final String midkai = "YOUR_MI_SPLASH_ID";
    private static final String qidbanner_ = "YOUR_GDT_BANNER_ID";
    private static final String qidbanner_2 = "YOUR_GDT_BANNER_ID_2";
    private static final String qidcha = "YOUR_GDT_INTERSTITIAL_ID";
    private static final String qidcha2 = "YOUR_GDT_INTERSTITIAL_ID_2";
    private static final String qidcha_flash = "YOUR_GDT_SPLASH_ID";
    private static final String qid_ = "YOUR_GDT_APP_ID";


    /**
     * Implemented in native code; onPause passes 0 and onResume passes 1.
     */
    public static native void ControlSound(int ctrl);

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

   @Override
    public void onBackPressed() {
       backButtonClicked();
   }

    public static void  backButtonClicked()
    {
        // runOnUiThread makes the dialog call run on the UI thread whatever thread calls this
        // method.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                WindPPUtil.dialog(_activity, R.drawable.icon);
            }
        });
    }


    @Override
     protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Must come before the WindPPUtil calls and before anything that reaches the static helpers,
      // since they all read _activity.
      _activity = this;

      // 添加web控件
      _webView = new WebView(_activity);
      WindPPUtil.SetShowCommAgent(true);
      WindPPUtil.InitUmeng(this, "YOUR_UMENG_APP_KEY");

      WindPPUtil.version = WindPPUtil.GDTVERSION.V_V2_0.getValue();
      WindPPUtil.needGetPriv = true;
      PrivActivity.COMP_TYPE = 1;

      WindPPUtil.LogOnOff(false);

      WindPPUtil.BannerFull(false);

      // Passes the second banner and interstitial IDs (qidbanner_2, qidcha2), not the first ones,
      // together with the app ID and the splash ID.
      WindPPUtil.Init(this,
                        qid_,
                        qidbanner_2,  //qidBanner
                        qidcha2,        //qidBox
                        qidcha_flash,
                        20200715
            );
   }

    /**
     * Returns 30201025 when WindPPUtil.canShow() is false or the channel string is "mi", and 0
     * otherwise; either condition gives the same value.
     */
    public static int getOpenday()
    {
        int ret = 0;
        if (!WindPPUtil.canShow())
            ret = 30201025;

        if ("mi".equals(WindPPUtil.canal_str))
            ret = 30201025;

        return ret;
    }

    /**
     * Code 1000 resets icount, then processes ads and shows the banner; 1001 hides the banner and
     * 1002 shows it; every other code is ignored.
     */
    private static Handler aHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    icount = 0;
                    WindPPUtil.ProcessAd(_activity);
                    WindPPUtil.HidBanner(false);
                    break;
                case 1001:
                    WindPPUtil.HidBanner(true);
                    break;
                case 1002:
                    WindPPUtil.HidBanner(false);
                    break;
                default:
                    break;
            }
        }
    };


   public static void info(int code) {
       // Codes from 2000 up go to DaTingUtil; lower ones are handled by aHandler
       if (code >= 2000)
       {
           DaTingUtil.info(_activity, code);
           return;
       }

       // Examples: info(5) sends 1000, info(1001) hides the banner, info(1500) sends 1500, which
       // the handler ignores, and info(2500) goes to DaTingUtil.
       Message msg = aHandler.obtainMessage();
       if( code < 1000)
           msg.what = 1000;
       else
           msg.what = code;
       msg.sendToTarget();
   }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WindPPUtil.onRequestPermissionsResult(requestCode, permissions, grantResults,this);
    }

    /**
     * Trace: first onResume sees 0 and returns (count 1). onPause sees 1 and mutes (count 2). The
     * next onResume sees 2, so it runs the banner and sound code. After the handler resets the
     * count to 0, the next pause does not mute.
     */
    private  static int icount = 0;

    @Override
    protected void onPause()
    {
        super.onPause();
        if (icount++ > 0) {
            ControlSound(0);
        }
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        DynamicPriv.PopPriv(_activity, WindPPUtil.pkgname);
        if (icount++ < 1)
            return;
        WindPPUtil.SplashInitBanner(_activity);
        ControlSound(1);
    }
}
