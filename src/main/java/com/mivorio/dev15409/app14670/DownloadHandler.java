/*
 * A WebView download listener that starts whichever installed app handles ACTION_VIEW for the URL
 * instead of fetching the file; only the URL argument is used.
 */
package com.mivorio.dev15409.app14670;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download to another app through ACTION_VIEW rather than saving it here.
 */
public class DownloadHandler implements DownloadListener {
    private final Context context;

    public DownloadHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // No MIME type is set on the intent, so matching viewers are found by the address alone.
        intent.setData(Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app views this address or type; the section stays open.
        }
    }
}
