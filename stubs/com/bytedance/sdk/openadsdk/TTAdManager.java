// Stand-in for the ad SDK, which is not rebuilt here: only the members GameActivity calls, serving
// plain placeholder ads at once on the calling thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
