// Stand-in for the AppBrain SDK (not the real one): init is the SDK's set-up call; the stand-in
// needs no set-up and uses no network, so it does nothing.
package com.appbrain;

import android.content.Context;

public class AppBrain {

    private AppBrain() {
    }

    public static void init(Context context) {
        // Nothing to set up in the stand-in.
    }
}
