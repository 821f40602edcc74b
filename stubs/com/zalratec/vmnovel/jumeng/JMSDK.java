// Stand-in for the JM (jumeng) ad SDK's entry point: set up once with the app id.
package com.zalratec.vmnovel.jumeng;

import android.app.Application;

public class JMSDK {
    private static final JMSDK INSTANCE = new JMSDK();

    public static JMSDK getInstance() { return INSTANCE; }

    public void initSdk(Application app, String appId, String channel) {}
}
