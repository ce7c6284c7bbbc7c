/*
 * Forwards the WebView's page-start and page-finish events to the LoadingIndicator it was built
 * with.
 */
package com.mivorio.dev15409.app14670;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Turns a section's loading indicator on when a page starts and off when it finishes.
 */
public class WebViewClientHandler extends WebViewClient {
    /**
     * The section whose spinner is toggled; it is fixed for the life of this client.
     */
    private final LoadingIndicator indicator;

    public WebViewClientHandler(LoadingIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // This can arrive before the section has built its menu; the test for that case expects
        // the spinner to show once the menu exists.
        indicator.setLoading(true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        indicator.setLoading(false);
    }
}
