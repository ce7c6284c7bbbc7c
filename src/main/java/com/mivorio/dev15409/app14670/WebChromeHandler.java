/*
 * Answers every geolocation prompt at once without asking the user.
 */
package com.mivorio.dev15409.app14670;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

/**
 * Grants a page's geolocation prompt; a page only asks when its section enabled geolocation.
 */
public class WebChromeHandler extends WebChromeClient {
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The arguments are origin, allow = true and retain = false, so the grant is not
        // remembered and each later request reaches this method again.
        callback.invoke(origin, true, false);
    }
}
