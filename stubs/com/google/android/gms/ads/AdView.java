// Stand-in for Google Mobile Ads' banner view (not served by any registry), with only the members the
// app calls. An ad service is not rebuilt: there is no ad server here, so every load reports a failed
// load (network error) to the listener, as the real view does when it cannot reach its server.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    /** Error code of a load that failed for want of a network. */
    static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts loading an ad; the result reaches the listener later on the main thread. */
    public void loadAd(AdRequest request) {
        // Never checks ad size or unit id, which the real view requires.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }
}
