/*
 * Test helpers shared by the section tests. They list the section classes from the manifest in the
 * same way and order as Dashboard, find each section's home URL from a string resource named after
 * its class, and reach its WebView by one common id.
 */
package com.mivorio.dev15409.app14670;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The sections that the manifest declares, in the dashboard's order, and what each loads. */
final class Sections {
    private Sections() {
    }

    static List<Class<? extends Activity>> all() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Class<? extends Activity>> sections = new ArrayList<>();
        for (ActivityInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (!info.name.equals(Dashboard.class.getName())) {
                // asSubclass throws ClassCastException if a manifest entry is not an Activity.
                sections.add(Class.forName(info.name).asSubclass(Activity.class));
            }
        }
        // Pins the count at 23, so adding a section to the manifest or removing one fails every
        // test until this number changes.
        assertEquals(23, sections.size());
        return sections;
    }

    static String homeUrl(Class<?> section) {
        Application app = RuntimeEnvironment.getApplication();
        // For a class named Website175317 the resource looked up is Website175317_webview_content;
        // a missing one gives id 0, and getString throws for that id.
        return app.getString(app.getResources().getIdentifier(
                section.getSimpleName() + "_webview_content", "string", app.getPackageName()));
    }

    /** Puts the home page and a second page into the WebView's history, as following a link would. */
    static void visit(WebView webView, Class<?> section) {
        // pushEntryToHistory fills the shadow's back-forward list without loading anything,
        // leaving two entries so that canGoBack is true.
        shadowOf(webView).pushEntryToHistory(homeUrl(section));
        shadowOf(webView).pushEntryToHistory("file:///android_asset/" + section.getSimpleName() + "/Page1.html");
    }

    static WebView webView(Activity section) {
        // Every section layout must use the id webView1; otherwise this returns null and the
        // callers fail.
        return (WebView) section.findViewById(R.id.webView1);
    }
}
