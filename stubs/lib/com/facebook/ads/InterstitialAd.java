// Stand-in for the Meta Audience Network SDK's interstitial ad: nothing is ever loaded or shown.
package com.facebook.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void setAdListener(InterstitialAdListener listener) {
    }
}
