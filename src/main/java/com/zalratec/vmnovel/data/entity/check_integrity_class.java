package com.zalratec.vmnovel.data.entity;

/** The server's integrity verdict: status 1 passes, anything else forces the upgrade in url. */
public class check_integrity_class {
    public int status;
    public String intro;
    public String url;
}
