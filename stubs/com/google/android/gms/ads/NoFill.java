package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Part of the AdMob stand-in: there is no ad service here, so each load is logged and answered a
 * second later, on the main thread, with "no fill".
 */
final class NoFill {

    static final long ANSWER_DELAY_MS = 1000;

    static void answerLater(String what, Runnable answer) {
        Log.i("AdsStandIn", "AdMob " + what + ": no ad service, no fill");
        new Handler(Looper.getMainLooper()).postDelayed(answer, ANSWER_DELAY_MS);
    }
}
