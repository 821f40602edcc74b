// Stand-in for GroMore (com.bytedance.msdk) GMNativeAd: one feed ad.
package com.bytedance.msdk.api.v2.ad.nativeAd;

public class GMNativeAd {
}
