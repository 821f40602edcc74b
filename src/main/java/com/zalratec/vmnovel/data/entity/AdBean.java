package com.zalratec.vmnovel.data.entity;

/** An API merchant's ad. */
public class AdBean {
    public String tag_id;
}
