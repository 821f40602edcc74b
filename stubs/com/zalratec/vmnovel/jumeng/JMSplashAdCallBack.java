// Stand-in for the JM ad SDK's ad callback (splash, reward video and full-screen ad).
package com.zalratec.vmnovel.jumeng;

public interface JMSplashAdCallBack {
    void onAdShow();
    void onAdFail(int code, String msg);
    void onAdClose();
    void onAdClick();
}
