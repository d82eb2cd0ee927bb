package com.calteto.matkabook.storage;

import android.content.Context;

public class ShareprefManager {
    // the session values that the login stores in the "Login" preferences
    public static String getExamData(String key, Context context) {
        // A key never stored gives an empty string.
        return context.getSharedPreferences("Login", Context.MODE_PRIVATE).getString(key, "");
    }
}
