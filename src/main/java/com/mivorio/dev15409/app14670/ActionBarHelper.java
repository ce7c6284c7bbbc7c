/*
 * Static helpers that each section calls to colour its action bar, enable its home button with a
 * chosen icon and route shared menu items. handleMenuItem's boolean tells the caller whether the
 * item was consumed, so a section handles its own items only after a false return.
 */
package com.mivorio.dev15409.app14670;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

/**
 * The action bar set-up and menu handling that every section shares.
 */
public final class ActionBarHelper {
    private ActionBarHelper() {
    }

    public static int getActionBarTheme(Activity activity) {
        // getColor resolves the resource to an ARGB int, which applyTheme then wraps in a
        // ColorDrawable.
        return activity.getResources().getColor(R.color.action_bar);
    }

    public static void applyTheme(ActionBar actionBar, int theme) {
        actionBar.setBackgroundDrawable(new ColorDrawable(theme));
    }

    public static void setupHomeButton(ActionBar actionBar, boolean showAsUp, Drawable icon) {
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(showAsUp);
        actionBar.setIcon(icon);
    }

    /**
     * Home goes back to the dashboard and About shows dialog 0; anything else is left to the
     * caller.
     */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(activity, Dashboard.class);
                // With CLEAR_TOP, activities above an existing Dashboard in the task are finished
                // instead of stacking another Dashboard on top of the section.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                return true;
            case R.id.about:
                // A managed dialog: the activity's onCreateDialog is asked for id 0, and the
                // activity then shows the dialog it returns.
                activity.showDialog(0);
                return true;
            default:
                return false;
        }
    }
}
