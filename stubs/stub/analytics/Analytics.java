package stub.analytics;

import android.util.Log;

/** Stand-in for the analytics service: logs the start and each event, sending nothing. */
public class Analytics {

    public static void start(String key, String channel) {
        Log.i("Analytics", "start " + key + " " + channel);
    }

    public static void event(String name) {
        Log.i("Analytics", "event " + name);
    }
}
