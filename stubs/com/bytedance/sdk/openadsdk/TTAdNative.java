// Stand-in for the ad SDK, which is not rebuilt here: only the members GameActivity calls, serving
// plain placeholder ads at once on the calling thread.
// Each load answers when the device of the context it was made with has a connected network, else
// with onError.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    static final int ERROR_NO_NETWORK = -2;
    static final String NO_NETWORK = "no connected network";
    private static final int BANNER_COLOR = 0xFF1E88E5;
    private static final int INTERSTITIAL_COLOR = 0xFFFB8C00;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, BANNER_COLOR, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, INTERSTITIAL_COLOR, listener);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (!connected()) {
            listener.onError(ERROR_NO_NETWORK, NO_NETWORK);
            return;
        }
        // Both callbacks come at once here; the real SDK reports cached only after the video has
        // downloaded.
        listener.onRewardVideoAdLoad(new TTRewardVideoAd());
        listener.onRewardVideoCached();
    }

    private void loadExpressAds(AdSlot slot, int color, NativeExpressAdListener listener) {
        if (!connected()) {
            listener.onError(ERROR_NO_NETWORK, NO_NETWORK);
            return;
        }
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < slot.adCount; i++) {
            ads.add(new TTNativeExpressAd(context, slot, color));
        }
        listener.onNativeExpressAdLoad(ads);
    }

    private boolean connected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
