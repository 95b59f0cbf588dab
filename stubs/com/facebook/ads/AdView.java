/*
 * Unlike Audience Network's banner, which requests ads from its service, loadAd here never fills:
 * every load ends in a no-fill error a second later.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the Audience Network banner (the served SDK fails the JVM's verifier and reaches
 * for its ad service over the network): an empty view. There is no ad service here, so each load is
 * logged and answered a second later, on the main thread, to the listener set at that moment, with
 * a "no fill" error. A destroyed banner answers nothing.
 */
public class AdView extends View implements Ad {

    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // No ad is ever shown, so the empty banner takes no height.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        Log.i("AdsStandIn", "Audience Network banner " + placementId + ": no ad service, no fill");
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (adListener != null) adListener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
        }, 1000);
    }

    public void destroy() {
        adListener = null;
    }
}
