// Stand-in for CSJ (com.bytedance.sdk.openadsdk) AdSlot: an ad request.
package com.bytedance.sdk.openadsdk;

/**
 * Only a code id and an ad count are kept, unlike the CSJ AdSlot, whose builder also takes sizes
 * and other options.
 */
public class AdSlot {
    final String codeId;
    final int count;

    private AdSlot(String codeId, int count) {
        this.codeId = codeId;
        this.count = count;
    }

    public static class Builder {
        private String codeId;
        private int count = 1;

        public Builder setCodeId(String codeId) { this.codeId = codeId; return this; }
        public Builder setAdCount(int count) { this.count = count; return this; }
        public AdSlot build() { return new AdSlot(codeId, count); }
    }
}
