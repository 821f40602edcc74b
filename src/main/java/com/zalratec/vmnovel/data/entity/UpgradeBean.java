/*
 * An offered upgrade; UpgradeUtils shows it only when version_code is above the installed version
 * code, and the dialog downloads from url.
 */
package com.zalratec.vmnovel.data.entity;

public class UpgradeBean {
    public String version_name;
    public int version_code;
    public String intro;
    public String url;
    /** 1: the dialog can't be dismissed. */
    public int is_force;
    public int status;
    public String title;

    /**
     * Fills every field in parameter order.
     */
    public UpgradeBean(String version_name, int version_code, String intro, String url, int is_force, int status, String title) {
        this.version_name = version_name;
        this.version_code = version_code;
        this.intro = intro;
        this.url = url;
        this.is_force = is_force;
        this.status = status;
        this.title = title;
    }
}
