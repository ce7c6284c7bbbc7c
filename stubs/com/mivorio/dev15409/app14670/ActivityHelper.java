/*
 * Stand-in for the ad network that places a banner in a section's contentLayout; that network
 * cannot be had here. Every section passes LayoutMode.NONE, so no banner is placed and each call
 * does nothing.
 */
package com.mivorio.dev15409.app14670;

import android.app.Activity;
import android.widget.LinearLayout;

public final class ActivityHelper {
    private ActivityHelper() {
    }

    public static void setupContentLayout(Activity activity, LinearLayout contentLayout, LayoutMode mode) {
    }

    public static void onStart() {
    }

    public static void onResume(Activity activity) {
    }

    public static void beforePause() {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop() {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onBackPressed(Activity activity) {
    }
}
