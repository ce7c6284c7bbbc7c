/*
 * A manual runner, written as a JUnit test so that Robolectric sets up the app. It builds
 * Dashboard, prints its title and every row, opens the row chosen by the section system property,
 * then prints that section's title, the URL its WebView last loaded and the titles in its action
 * menu.
 */
package com.mivorio.dev15409.app14670;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.ListView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher under Robolectric and prints what the screen holds; not part
 * of the test run. Run with: mvn -q test -Dtest=StartApp [-Dsection=Website175317]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        ListView list = dashboard.getListView();
        // With no property set, the empty string matches no label, so chosen stays 0 and the first
        // row opens.
        String wanted = System.getProperty("section", "");
        System.out.println(dashboard.getTitle());
        int chosen = 0;
        for (int i = 0; i < list.getCount(); i++) {
            String label = list.getItemAtPosition(i).toString();
            System.out.println("  " + label);
            // Labels lose their spaces before comparing, so "Website 175317" matches
            // -Dsection=Website175317; if several rows matched, the last one would win.
            if (label.replace(" ", "").equals(wanted)) {
                chosen = i;
            }
        }
        shadowOf(list).performItemClick(chosen);
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        // Builds the activity named in the intent that the dashboard tap started, passing that
        // intent along.
        Activity section = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        System.out.println();
        System.out.println(section.getTitle());
        System.out.println("  loaded: " + shadowOf(Sections.webView(section)).getLastLoadedUrl());
        // findActionMenu gives null when the decor holds no ActionMenuView, and getMenu then
        // throws NullPointerException.
        Menu menu = findActionMenu(section.getWindow().getDecorView()).getMenu();
        System.out.print("  menu:");
        for (int i = 0; i < menu.size(); i++) {
            System.out.print(" [" + menu.getItem(i).getTitle() + "]");
        }
        System.out.println();
    }

    /**
     * A depth-first search that returns the first ActionMenuView in child order, or null when none
     * is found.
     */
    private static ActionMenuView findActionMenu(View view) {
        if (view instanceof ActionMenuView) {
            return (ActionMenuView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ActionMenuView found = findActionMenu(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
