// Stand-in for the ad service's listener (the ad SDK is not rebuilt): no ad ever loads, so no
// callback is ever made.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }
}
