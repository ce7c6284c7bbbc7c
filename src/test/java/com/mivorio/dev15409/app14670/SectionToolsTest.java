/*
 * Robolectric tests that run every manifest section through the shared pieces. The WebViewClient
 * drives the refresh item's spinner, the DownloadListener forwards to ACTION_VIEW, the
 * WebChromeClient grants geolocation, and the action bar carries the grid icon, the colour, Home
 * and About. Each test loops over Sections.all() and calls the installed clients directly, since
 * no page really loads. Private fields are read by reflection where no public accessor exists.
 */
package com.mivorio.dev15409.app14670;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.actionbarsherlock.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/** What the shared clients and action bar helpers do in every section. */
@RunWith(RobolectricTestRunner.class)
public class SectionToolsTest {

    /**
     * A ProgressBar as the refresh item's action view means the spinner is showing; null after a
     * page finishes means it is gone.
     */
    private static View refreshActionView(Activity section) throws Exception {
        // getDeclaredField looks only at the class itself, not its superclasses, so every section
        // class must declare a field named refreshItem.
        Field field = section.getClass().getDeclaredField("refreshItem");
        field.setAccessible(true);
        return ((MenuItem) field.get(section)).getActionView();
    }

    @Test
    public void pageLoadShowsTheSpinnerOnRefreshUntilItFinishes() throws Exception {
        for (Class<? extends Activity> section : Sections.all()) {
            // setup() runs create, start, postCreate, resume and visible, so the options menu and
            // refreshItem exist before the client is called.
            Activity activity = Robolectric.buildActivity(section).setup().get();
            WebView webView = Sections.webView(activity);
            WebViewClient client = shadowOf(webView).getWebViewClient();
            client.onPageStarted(webView, Sections.homeUrl(section), null);
            assertTrue(section.getSimpleName(), refreshActionView(activity) instanceof ProgressBar);
            client.onPageFinished(webView, Sections.homeUrl(section));
            assertNull(refreshActionView(activity));
        }
    }

    @Test
    public void pageStartedBeforeTheMenuShowsTheSpinnerOnceItIsBuilt() throws Exception {
        for (Class<? extends Activity> section : Sections.all()) {
            // Only create() has run, so the menu is not built yet when the page starts; the
            // section must keep the loading state and apply it when the menu is made.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(section).create();
            WebView webView = Sections.webView(controller.get());
            shadowOf(webView).getWebViewClient().onPageStarted(webView, Sections.homeUrl(section), null);
            // Completes the lifecycle that setup() would have run, which builds the options menu
            // and so the refresh item.
            controller.start().postCreate(null).resume().visible();
            assertTrue(section.getSimpleName(), refreshActionView(controller.get()) instanceof ProgressBar);
        }
    }

    @Test
    public void downloadIsHandedToAnotherAppAndKeepsTheSectionOpenWhenNoneCanView() throws Exception {
        for (Class<? extends Activity> section : Sections.all()) {
            Activity activity = Robolectric.buildActivity(section).setup().get();
            DownloadListener listener = shadowOf(Sections.webView(activity)).getDownloadListener();
            listener.onDownloadStart("https://example.org/guide.pdf", "agent", "attachment", "application/pdf", 10);
            // getNextStartedActivity also removes the intent from the queue, so the null check
            // below sees only what the second call starts.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse("https://example.org/guide.pdf"), intent.getData());

            // With activity checks on, startActivity throws ActivityNotFoundException when nothing
            // resolves the intent, as for this URL here; the section must stay open. Checks are
            // turned off again at the end of the loop for the next section.
            shadowOf(activity.getApplication()).checkActivities(true);
            listener.onDownloadStart("https://example.org/guide.pdf", "agent", "attachment", "application/pdf", 10);
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(activity.isFinishing());
            shadowOf(activity.getApplication()).checkActivities(false);
        }
    }

    @Test
    public void geolocationPromptIsGranted() throws Exception {
        for (Class<? extends Activity> section : Sections.all()) {
            Activity activity = Robolectric.buildActivity(section).setup().get();
            StringBuilder answer = new StringBuilder();
            shadowOf(Sections.webView(activity)).getWebChromeClient().onGeolocationPermissionsShowPrompt(
                    "https://maps.example.org", (origin, allow, retain) -> answer.append(origin + " " + allow + " " + retain));
            assertEquals("https://maps.example.org true false", answer.toString());
        }
    }

    @Test
    public void actionBarShowsGridIconAndColourAndHomeOpensDashboard() throws Exception {
        for (Class<? extends Activity> section : Sections.all()) {
            Activity activity = Robolectric.buildActivity(section).setup().get();
            View decor = activity.getWindow().getDecorView();
            ImageView home = (ImageView) decor.findViewById(android.R.id.home);
            // getCreatedFromResId reports which resource the home drawable was loaded from; it
            // must be button_grid.
            assertEquals(R.drawable.button_grid, shadowOf(home.getDrawable()).getCreatedFromResId());
            // The platform's action_bar_container is found by name in the android package, and its
            // private mBackground field is read to compare its ColorDrawable colour with
            // R.color.action_bar.
            View bar = decor.findViewById(activity.getResources().getIdentifier("action_bar_container", "id", "android"));
            Field background = bar.getClass().getDeclaredField("mBackground");
            background.setAccessible(true);
            assertEquals(activity.getResources().getColor(R.color.action_bar), ((ColorDrawable) background.get(bar)).getColor());

            // clickMenuItem returns true only when the menu handling consumed the item, as
            // handleMenuItem does for home.
            assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Dashboard.class.getName(), intent.getComponent().getClassName());
            // Masking with the flag checks only that CLEAR_TOP is set, whatever other flags the
            // intent carries.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() throws Exception {
        for (Class<? extends Activity> section : Sections.all()) {
            Activity activity = Robolectric.buildActivity(section).setup().get();
            assertTrue(shadowOf(activity).clickMenuItem(R.id.about));
            // The About dialog is reached through the latest AlertDialog the shadows recorded, not
            // through the activity.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            // The expected text comes from the app's resources under test: app_name, about_version
            // filled with version name 1.0, and the platform's OK label.
            assertEquals("app14670", shadowOf(dialog).getTitle().toString());
            assertEquals("Version 1.0", shadowOf(dialog).getMessage().toString());
            assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        }
    }
}
