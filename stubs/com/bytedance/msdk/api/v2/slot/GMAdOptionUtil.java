// Stand-in for GroMore (com.bytedance.msdk) GMAdOptionUtil: per-network slot options.
package com.bytedance.msdk.api.v2.slot;

public class GMAdOptionUtil {
    public static Option getGMAdSlotGDTOption() { return new Option(); }

    public static Option getGMAdSlotBaiduOption() { return new Option(); }

    public static class Option {
        public Option build() { return this; }
    }
}
