/*
 * Robolectric tests of what every manifest section must do, each looping over Sections.all().
 * Dashboard rows must open the matching section at its home URL, and the NAVIGATION_PAGE extra
 * must pick an asset page. History must survive recreation, back must step through history before
 * finishing, the refresh item must reload, and pause and resume must reach the WebView.
 */
package com.mivorio.dev15409.app14670;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** The jobs every web section does: open from the dashboard, load, restore, go back, refresh, pause. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {
    /**
     * The intent extra a section reads to load a page from its own asset folder instead of its
     * home URL.
     */
    private static final String PAGE = "com.mivorio.dev15409.app14670.NAVIGATION_PAGE";

    @Test
    public void dashboardListsEverySectionAndOpensItAtItsHomeUrl() throws Exception {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        ListView list = dashboard.getListView();
        int position = 0;
        for (Class<? extends Activity> section : Sections.all()) {
            // substring(7) drops the first seven characters of the class name, so Website175317
            // becomes "Website 175317", the label its dashboard row must show.
            assertEquals("Website " + section.getSimpleName().substring(7), list.getItemAtPosition(position).toString());
            shadowOf(list).performItemClick(position++);
            Intent intent = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(section.getName(), intent.getComponent().getClassName());
            // The section is built from the very intent the dashboard started, so any extras the
            // dashboard adds reach it.
            Activity opened = Robolectric.buildActivity(section, intent).setup().get();
            assertEquals(Sections.homeUrl(section), shadowOf(Sections.webView(opened)).getLastLoadedUrl());
        }
        // After the loop, position equals the number of sections, so the list holds no rows beyond
        // them.
        assertEquals(position, list.getCount());
    }

    @Test
    public void navigationPageLoadsFromTheSectionsAssetsAndAnEmptyOneLoadsHome() throws Exception {
        for (Class<? extends Activity> section : Sections.all()) {
            Activity page = Robolectric.buildActivity(section, new Intent().putExtra(PAGE, "/index.html")).setup().get();
            assertEquals("file:///android_asset/" + section.getSimpleName() + "/index.html",
                    shadowOf(Sections.webView(page)).getLastLoadedUrl());
            // An empty page value must fall back to the home URL, as if no extra were given.
            Activity empty = Robolectric.buildActivity(section, new Intent().putExtra(PAGE, "")).setup().get();
            assertEquals(Sections.homeUrl(section), shadowOf(Sections.webView(empty)).getLastLoadedUrl());
        }
    }

    @Test
    public void recreatedSectionSavesItsWindowStateAndRestoresItsHistory() throws Exception {
        for (Class<? extends Activity> section : Sections.all()) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(section).setup();
            Sections.visit(Sections.webView(controller.get()), section);
            Bundle state = new Bundle();
            controller.saveInstanceState(state);
            // The view-hierarchy key appears only when the section's onSaveInstanceState passes
            // through to the platform's implementation.
            assertTrue(section.getSimpleName(), state.containsKey("android:viewHierarchyState"));
            WebView restored = Sections.webView(controller.recreate().get());
            // The recreated section must come back with both entries from visit, and so be able to
            // go back.
            assertEquals(2, restored.copyBackForwardList().getSize());
            assertTrue(restored.canGoBack());
        }
    }

    @Test
    public void backStepsThroughHistoryThenFinishes() throws Exception {
        for (Class<? extends Activity> section : Sections.all()) {
            Activity activity = Robolectric.buildActivity(section).setup().get();
            ShadowWebView webView = shadowOf(Sections.webView(activity));
            Sections.visit(Sections.webView(activity), section);
            // The first press goes back one page. The shadow then has no earlier page, so the
            // second press leaves the goBack count at 1 and finishes the section instead.
            pressBack(activity);
            assertEquals(1, webView.getGoBackInvocations());
            assertFalse(activity.isFinishing());
            pressBack(activity);
            assertEquals(1, webView.getGoBackInvocations());
            assertTrue(section.getSimpleName(), activity.isFinishing());
        }
    }

    /**
     * Sends both down and up, since the platform acts on back at the key-up that follows a tracked
     * key-down.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void refreshItemReloadsThePage() throws Exception {
        for (Class<? extends Activity> section : Sections.all()) {
            Activity activity = Robolectric.buildActivity(section).setup().get();
            assertTrue(shadowOf(activity).clickMenuItem(R.id.refresh));
            assertEquals(1, shadowOf(Sections.webView(activity)).getReloadInvocations());
        }
    }

    @Test
    public void pausingAndResumingReachTheWebView() throws Exception {
        for (Class<? extends Activity> section : Sections.all()) {
            // create().start() leaves the activity unresumed, so the WebView must not have had
            // onResume yet; the section has to forward its own onResume and onPause to the
            // WebView.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(section).create().start();
            ShadowWebView webView = shadowOf(Sections.webView(controller.get()));
            assertFalse(webView.wasOnResumeCalled());
            controller.resume();
            assertTrue(webView.wasOnResumeCalled());
            assertFalse(webView.wasOnPauseCalled());
            controller.pause();
            assertTrue(webView.wasOnPauseCalled());
        }
    }
}
