/*
 * Stand-in for the analytics service, which cannot be had here: starting it records nothing.
 */
package com.mivorio.dev15409.app14670;

import android.app.Activity;

public final class AnalyticsTracker {
    private AnalyticsTracker() {
    }

    public static void start(Activity activity) {
    }
}
