// Stand-in for the theme engine's config reader (not served): the accent (e) and primary text (i)
// colours of the app's two themes, each readable on its theme's background.
package com.afollestad.appthemeengine;

import android.content.Context;
import android.graphics.Color;

public class f {

    public static int e(Context context, String key) {
        return "dark_theme".equals(key) ? 0xFF80CBC4 : 0xFF00796B;
    }

    public static int i(Context context, String key) {
        return "dark_theme".equals(key) ? Color.WHITE : 0xDE000000;
    }
}
