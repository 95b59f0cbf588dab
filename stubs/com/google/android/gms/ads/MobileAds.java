package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob SDK, which no package registry serves: there is no ad service here, so
 * starting it does nothing.
 */
public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
