/*
 * One page of filter results: its number, the total and its videos.
 */
package com.zalratec.vmnovel.data.entity;

import java.util.List;

public class FilterListBean {
    public int page;
    public int total;
    public List<VideoBean> data;
}
