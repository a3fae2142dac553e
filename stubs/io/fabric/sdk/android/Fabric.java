// Stand-in for Fabric (not served by any registry), with only the member the app calls. Crash
// reporting is not rebuilt: starting a kit installs its local crash handler.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    /** Starts the given kit. */
    public static void with(Context context, Crashlytics kit) {
        // Each call installs another handler; real Fabric starts kits only once.
        kit.start();
    }
}
