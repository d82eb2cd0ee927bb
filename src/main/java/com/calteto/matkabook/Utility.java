/*
 * Static helpers: one loads a remote image into an ImageView through Glide, and the other two save
 * and read a logo path under one key in the private "AppLogoPrefs" preferences file.
 */
package com.calteto.matkabook;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class Utility {
    private static final String PREF_NAME = "AppLogoPrefs";
    private static final String KEY_LOGO_PATH = "logo_path";

    public static void loadImage(Context context, String url, ImageView imageView) {
        // A null context or view makes the call return without doing anything.
        if (context == null || imageView == null) return;

        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL) // Enable caching
                .into(imageView);
    }
    public static void saveLogoPath(Context context, String logoPath) {
        if (context == null || logoPath == null) return;

        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        prefs.edit().putString(KEY_LOGO_PATH, logoPath).apply();
    }

    public static String getLogoPath(Context context) {
        if (context == null) return null;
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // When no path was saved this returns the text "null", not a null reference, so callers
        // must compare against that string. Only a null context gives a real null.
        return prefs.getString(KEY_LOGO_PATH, "null");
    }

}
