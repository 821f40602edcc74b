// Stand-in for CSJ (com.bytedance.sdk.openadsdk) TTAdSdk: SDK set-up and the ad loader.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    public static void init(Context context, String appId, String appName) {}

    public static TTAdNative createAdNative(Context context) { return new TTAdNative(context); }
}
