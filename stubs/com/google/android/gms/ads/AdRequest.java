/*
 * Stand-in for the ad service's AdRequest, so that the app's interstitial code runs without the
 * ad service. It is not the ad service's code: only the members the app calls.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
