// Stand-in for GroMore (com.bytedance.msdk) RewardItem: the reward a verified reward video grants.
package com.bytedance.msdk.api.reward;

import java.util.Collections;
import java.util.Map;

public class RewardItem {
    public Map<String, Object> getCustomData() {
        return Collections.<String, Object>singletonMap("adnName", "standin");
    }
}
