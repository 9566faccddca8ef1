// Stand-in for Google Mobile Ads' ad listener: no ad is shown, so it is never called.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
