package stub.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

/** Stand-in for the ad network: placeholders naming their position ids; a full-screen one closes on a tap. */
public class AdNetwork {

    public static void init(Activity activity, String appId) {
        Log.i("AdNetwork", "init " + appId);
    }

    public static TextView banner(Activity activity, String posId) {
        TextView view = new TextView(activity);
        view.setText("Banner " + posId);
        view.setBackgroundColor(Color.YELLOW);
        return view;
    }

    public static void fullScreen(Activity activity, String posId, Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        TextView view = new TextView(dialog.getContext());
        view.setText("Ad " + posId);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> {
            dialog.dismiss();
            if (onClose != null)
                onClose.run();
        });
        dialog.setContentView(view);
        dialog.show();
    }
}
