// Stand-in for GroMore (com.bytedance.msdk) GMMediationAdSdk: the mediation SDK; its config counts as loaded once initialised.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import com.zalratec.vmnovel.stub.ad.StandInAd;
import java.util.ArrayList;
import java.util.List;

public class GMMediationAdSdk {
    private static boolean configLoaded;
    private static final List<GMSettingConfigCallback> callbacks = new ArrayList<>();

    public static void initialize(Context context, String appId, String appName) {
        // The config counts as loaded as soon as initialize runs, with no network fetch as in
        // GroMore.
        configLoaded = true;
        StandInAd.post(() -> {
            for (GMSettingConfigCallback cb : new ArrayList<>(callbacks)) cb.configLoad();
        });
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    public static void registerConfigCallback(GMSettingConfigCallback cb) {
        if (!callbacks.contains(cb)) callbacks.add(cb);
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback cb) {
        callbacks.remove(cb);
    }
}
