/*
 * Shows a full-screen privacy-agreement popup, at most once per process through PopPriv, and skips
 * it when a "prv_data" value is already stored. PopPriv_now checks WindPPUtil.needGetPriv and that
 * stored value, then posts PopUp to run 1500 ms later. PopUp inflates a portrait or landscape
 * layout and fills in the default text. It uses the cached network text when that text is long
 * enough; otherwise it asks PrivUtil.ReqNet, whose reply reaches priHandler. The static fields
 * act, describe and netPriStr are shared by PopUp, the button listeners and priHandler.
 */
package com.pp.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pp.sdk.u.R;

public class DynamicPriv {
    /**
     * Set by the first PopPriv call and never cleared in this class, so later calls only update
     * act.
     */
    public static boolean ispop = false;
    private static ImageView imgclose;
    private static RelativeLayout rlMain0;

    private static TextView describe;

    private static Activity act = null;

    public static String  netPriStr = "";

    public static void PopPriv(Activity act, String pkgname)
    {
        PPLogUtil.i("DynamicPriv.PopPriv..");

        DynamicPriv.act = act;

        if (ispop)
            return;
        ispop = true;

        PopPriv_now(act, pkgname);
    }

    public static void PopPriv_now(Activity _act, String pkgname)
    {
        PPLogUtil.i("DynamicPriv.PopPriv_now..");
        if(!WindPPUtil.needGetPriv)
            return;

        act = _act;

        // Calls PrivUtil.GetPkg when pkgname is null or empty; its return value is not used here.
        if (pkgname == null || pkgname.length() < 1)
            PrivUtil.GetPkg(_act);

        // Any non-empty stored value means the popup is not shown.
        String str = PrivUtil.GetData(act, "prv_data", "");
        if(str != null && str.length() > 0)
            return;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                PopUp(_act);
            }
        }, 1500);

    }

    /**
     * Case 1000 stores the fetched text and binds it to the most recently found describe view.
     * Case 1001 with flag "1" shows the popup again on act after 800 ms.
     */
    private static Handler priHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    netPriStr = msg.getData().getString(PrivUtil.PRI_MSG);
                    PrivUtil.bindText(netPriStr, describe);
                    break;
                case 1001:
                    String flag = msg.getData().getString(PrivUtil.PRI_MSG);
                    if(flag != null && "1".equals(flag)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PopUp(act);
                            }
                        }, 800);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private static void PopUp(final Activity act)
    {
        try {
            PPLogUtil.i("DynamicPriv.popup..");
            DisplayMetrics dm = new DisplayMetrics();
            act.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;

            rlMain0 = new RelativeLayout(act);
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // showAtLocation needs a view attached to a window, so this empty full-screen layout
            // is added to the activity first and serves as the popup's anchor.
            DynamicPriv.act.addContentView(rlMain0, rllp);


            final PopupWindow popup = new PopupWindow(act);
            View views;

            // Example: a 1080x1920 screen is taller than wide, so app_priv_pop_p is inflated;
            // 1920x1080 uses app_priv_pop.
            if (screenHeight > screenWidth) {
                views = LayoutInflater.from(act).inflate(R.layout.app_priv_pop_p, null);
            } else {
                views = LayoutInflater.from(act).inflate(R.layout.app_priv_pop, null);
            }

            popup.setContentView(views);
            popup.setWidth(screenWidth);

            popup.setHeight(screenHeight);
            popup.setBackgroundDrawable(new ColorDrawable(Color.RED));
            // The popup neither takes focus nor closes on outside touches; it closes only through
            // the buttons below.
            popup.setFocusable(false);
            popup.setOutsideTouchable(false);
            // Replaces the red background set two lines above.
            popup.setBackgroundDrawable(act.getResources().getDrawable(R.color.colorWhite));
            popup.showAtLocation(rlMain0, Gravity.CENTER, 0, 0);

            imgclose = views.findViewById(R.id.img_close);
            imgclose.setVisibility(View.GONE);

            imgclose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Records the rejection, finishes the activity and ends the process.
                    PrivUtil.rejectXieyi(DynamicPriv.act);
                    DynamicPriv.act.finish();
                    System.exit(0);
                }
            });

            Button btn = views.findViewById(R.id.readokk);
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Records acceptance and calls WindPPUtil.InitII before closing the popup.
                    PrivUtil.receiveXieyi(DynamicPriv.act);
                    WindPPUtil.InitII();
                    popup.dismiss();
                }
            });

            final Button btnCancel = views.findViewById(R.id.btncancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Records the rejection, hides the cancel button, calls
                    // WindPPUtil.SplashInitBanner, then closes the popup.
                    PrivUtil.rejectXieyi(DynamicPriv.act);

                    btnCancel.setVisibility(View.GONE);
                    WindPPUtil.SplashInitBanner(DynamicPriv.act);
                    popup.dismiss();

                }
            });
            describe = views.findViewById(R.id.ad_description);
            PrivUtil.bindText(DynamicPriv.act.getResources().getString(R.string.p_context), describe);
            // Cached text over 100 characters replaces the default text. Otherwise, for example an
            // 80-character string, a network request is made and its reply is bound in priHandler
            // case 1000.
            if (netPriStr != null && netPriStr.length() > 100) {
                PPLogUtil.i("RequestNetPriv newstr is ready.");
                PrivUtil.bindText(netPriStr, describe);
            }else{
                PrivUtil.ReqNet(priHandler);
                PPLogUtil.i("DynamicPriv.popup..end ");
            }


        }catch(Exception ex)
        {
            // Failures are only logged, and ispop stays true, so PopPriv will not try again in
            // this process.
            PPLogUtil.e(ex.getMessage());
            ex.printStackTrace();
        }

    }


}
