// Stand-in for the analytics service: events are recorded and logged.
package com.zalratec.vmnovel.stub;

import android.content.Context;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Analytics {
    public static final List<String> events = new ArrayList<>();
    public static boolean started;

    public static void init(Context context) {
        started = true;
    }

    public static void onEvent(String category, String action, Map<String, Object> map) {
        String event = category + "/" + action + " " + map;
        events.add(event);
        Log.i("Analytics", event);
    }
}
