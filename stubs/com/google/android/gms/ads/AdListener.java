// Stand-in for Google Mobile Ads' AdListener (not served by any registry), with only the members the
// app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** An ad has loaded. */
    public void a() {
    }

    /** An ad failed to load with the given error code. */
    public void a(int errorCode) {
    }
}
