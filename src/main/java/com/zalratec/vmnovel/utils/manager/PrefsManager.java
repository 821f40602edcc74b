/*
 * Stores the ad config and the device-init answer as Gson JSON strings in the default SPUtils
 * store and reads them back into objects; the push token is kept as a plain string. getSysInitBean
 * and getSdkConfig read the same dev_init entry as getDevInitBean, so one setDevInitBean call
 * updates all three.
 */
package com.zalratec.vmnovel.utils.manager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.zalratec.vmnovel.data.entity.AdInfoResp;
import com.zalratec.vmnovel.data.entity.DevInit;

/** Settings kept across launches, as JSON in the app's shared preferences. */
public class PrefsManager {
    private static final String AD_CONFIG = "ad_config";
    private static final String DEV_INIT = "dev_init";
    private static final String HUAWEI_TOKEN = "huawei_token";

    private static <T> T read(String key, Class<T> type) {
        String json = SPUtils.getInstance().getString(key, "");
        // A missing key reads as "" and gives null, so each object getter can return null before
        // its setter first runs.
        return json.isEmpty() ? null : GsonUtils.fromJson(json, type);
    }

    public static AdInfoResp getAdConfig() {
        return read(AD_CONFIG, AdInfoResp.class);
    }

    public static void setAdConfig(AdInfoResp config) {
        SPUtils.getInstance().put(AD_CONFIG, GsonUtils.toJson(config));
    }

    /** The device-init answer; it serves as the system init data and the SDK config too. */
    public static DevInit getDevInitBean() {
        return read(DEV_INIT, DevInit.class);
    }

    public static void setDevInitBean(DevInit bean) {
        SPUtils.getInstance().put(DEV_INIT, GsonUtils.toJson(bean));
    }

    public static DevInit getSysInitBean() {
        return getDevInitBean();
    }

    public static DevInit getSdkConfig() {
        return getDevInitBean();
    }

    public static String getHuaWeiToken() {
        // Gives "" rather than null when no token was saved.
        return SPUtils.getInstance().getString(HUAWEI_TOKEN, "");
    }

    public static void setHuaWeiToken(String token) {
        SPUtils.getInstance().put(HUAWEI_TOKEN, token);
    }
}
