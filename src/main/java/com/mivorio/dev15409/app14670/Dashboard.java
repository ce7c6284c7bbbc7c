/*
 * Builds the launcher list from this package's own manifest. Each activity other than this one
 * becomes a row, with its class name kept in sections and its label in a parallel list for the
 * adapter. A tap uses the row position to index sections, so both lists must stay in the same
 * order, which is manifest order.
 */
package com.mivorio.dev15409.app14670;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: lists the sections declared in the manifest by their labels and opens the one
 * tapped.
 */
public class Dashboard extends SherlockListActivity {
    /**
     * Class names of the section activities, index-aligned with the adapter's rows.
     */
    private final List<String> sections = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<CharSequence> labels = new ArrayList<CharSequence>();
        try {
            PackageManager manager = getPackageManager();
            for (ActivityInfo info : manager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                // Leaves the launcher out so it never lists itself.
                if (!info.name.equals(Dashboard.class.getName())) {
                    sections.add(info.name);
                    labels.add(info.loadLabel(manager));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Only this app's own package is looked up; the checked exception becomes an unchecked
            // one, so creation fails outright.
            throw new IllegalStateException(e);
        }
        setListAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, labels));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // Starts the section by its manifest class name within this package, so no section class
        // needs importing here.
        startActivity(new Intent().setClassName(this, sections.get(position)));
    }
}
