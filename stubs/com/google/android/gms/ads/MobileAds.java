// Stand-in for Google Mobile Ads (not served by any registry), with only the member the app calls.
// An ad service is not rebuilt here: there is no ad server, so nothing is set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** Initialises ads for the given app id; the stand-in has nothing to set up. */
    public static void initialize(Context context, String appId) {
    }
}
