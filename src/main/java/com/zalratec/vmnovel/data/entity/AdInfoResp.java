package com.zalratec.vmnovel.data.entity;

import java.util.List;

/** The ad configuration: one slot per ad position, null when the position is closed. */
public class AdInfoResp {
    public item open;
    public item cache;
    public item insert;
    public item video;
    public item banner;
    public item recommend;
    public item search;
    public item stream_category;
    public item stream_rank;
    public ads_user_data user_data;

    public static class item {
        public List<sdk_list_item> sdk_list;
        public int interval_num;
        /** Seconds between two free watches (REWARD). */
        public int interval;
        public String md5;
    }

    public static class sdk_list_item {
        public String sdk_name;
        public String sdk_pos_name;
        /** How often the merchant may be picked; negative is unlimited. */
        public int num;
        public List<String> tag_id_list;
    }

    /** One platform's app id and code id per ad position. */
    public static class ss_data {
        public String app_id = "";
        public String app_name = "";
        public String open = "";
        public String insert_open = "";
        public String inspire = "";
        public String insert = "";
        public String stream = "";
        public String stream_rank = "";
        public String stream_category = "";
        public String banner = "";
    }

    public static class ads_user_data {
        public int is_vip;
    }
}
