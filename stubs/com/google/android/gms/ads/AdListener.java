/*
 * Stand-in for the ad service's AdListener, so that the app's interstitial code runs without the
 * ad service. It is not the ad service's code: only the member the app calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
