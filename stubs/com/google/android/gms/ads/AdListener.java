// Stand-in for Google Mobile Ads' AdListener (not served by any registry), with only the members the
// app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** An ad has loaded. */
    public void onAdLoaded() {
    }

    /** An ad failed to load with the given error code. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
