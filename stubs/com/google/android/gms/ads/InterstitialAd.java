package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob interstitial: no ad ever loads, so every load answers the listener set at
 * that moment that no ad was filled, isLoaded() is false and show() does nothing.
 */
public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    /**
     * The context is ignored, whereas AdMob's interstitial keeps it for loading and showing.
     */
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        NoFill.answerLater("interstitial " + adUnitId, () -> {
            if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
