// Stand-in for the ad SDK, which is not rebuilt here: only the members GameActivity calls, serving
// plain placeholder ads at once on the calling thread.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
