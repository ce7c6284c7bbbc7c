/*
 * Turns a drawable's name into its resource id at run time and loads it; a name with no drawable
 * gives id 0, and getDrawable throws for that id.
 */
package com.mivorio.dev15409.app14670;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Looks up a drawable resource of this app by its name.
 */
public class ButtonIconProvider {
    public Drawable getIcon(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return context.getResources().getDrawable(id);
    }
}
