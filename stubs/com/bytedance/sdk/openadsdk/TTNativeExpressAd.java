// Stand-in for the ad SDK, which is not rebuilt here: only the members GameActivity calls, serving
// plain placeholder ads at once on the calling thread.
// An express ad is a View of one solid colour, sized from the slot's express view size.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    static final int INTERACTION_TYPE_DIALOG = 1;

    private final float width;
    private final float height;
    private View view;
    private Dialog dialog;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot, int color) {
        width = slot.expressWidth;
        height = slot.expressHeight;
        float density = context.getResources().getDisplayMetrics().density;
        view = new View(context);
        view.setBackgroundColor(color);
        view.setLayoutParams(new ViewGroup.LayoutParams((int) (width * density), (int) (height * density)));
    }

    /** A placeholder has one creative, so there is nothing to slide. */
    public void setSlideIntervalTime(int intervalMillis) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        // Render always succeeds at once here; the real SDK renders asynchronously and can call
        // onRenderFail.
        listener.onRenderSuccess(view, width, height);
    }

    public View getExpressAdView() {
        return view;
    }

    public void showInteractionExpressAd(Activity activity) {
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.setContentView(view, view.getLayoutParams());
        }
        dialog.show();
        listener.onAdShow(view, INTERACTION_TYPE_DIALOG);
    }

    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        view = null;
        listener = null;
    }
}
