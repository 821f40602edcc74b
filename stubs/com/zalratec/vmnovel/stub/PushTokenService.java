// Stand-in for the push service that hands out the device's push token; the token is kept across launches.
package com.zalratec.vmnovel.stub;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.UUID;

public class PushTokenService {
    /** Set by a test to make the service hand out no token. */
    public static boolean unavailable;

    public static String getToken(Context context) {
        if (unavailable) return null;
        SharedPreferences prefs = context.getSharedPreferences("push_stub", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
