package com.zalratec.vmnovel.data.entity;

import java.util.List;

/** The device-init answer; it also carries the system init data and each platform's SDK config. */
public class DevInit {
    /** End of the new-user ad-free time in epoch seconds, "0" for none. */
    public String ads_expire = "0";
    public check_integrity_class check_integrity;
    public UpgradeBean upgrade;
    public TgVideo tg_video;
    public List<Nav> navs;
    public Cc cc;
    public AdInfoResp.ss_data ads_csj;
    public AdInfoResp.ss_data ads_gromore;
    public AdInfoResp.ss_data ads_ylh;
    public AdInfoResp.ss_data ads_td;

    public static class TgVideo {
        public int video_id;
    }

    public static class Nav {
        public int nav_id;
        public String name;
    }

    public static class Cc {
        /** 1 turns the p2p mode on. */
        public int pp;
    }
}
