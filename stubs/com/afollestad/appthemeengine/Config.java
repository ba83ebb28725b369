// Stand-in for the theme engine's config reader (not served): the accent and primary text colours
// of the app's two themes, each readable on its theme's background.
package com.afollestad.appthemeengine;

import android.content.Context;
import android.graphics.Color;

public class Config {

    public static int accentColor(Context context, String key) {
        // Fixed colours here; the library's Config reads them from the saved theme preferences.
        return "dark_theme".equals(key) ? 0xFF80CBC4 : 0xFF00796B;
    }

    public static int textColorPrimary(Context context, String key) {
        return "dark_theme".equals(key) ? Color.WHITE : 0xDE000000;
    }
}
