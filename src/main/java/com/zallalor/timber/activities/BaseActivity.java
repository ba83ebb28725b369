/*
 * Applies the dark overlay style when the saved theme key is the second of ThemeUtils.THEME_KEYS.
 */
package com.zallalor.timber.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zallalor.timber.utils.ThemeUtils;
import com.nivlec.kelvline.ninja.R;

/**
 * The app's screens, shown in the theme chosen in Settings.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the style is set before any view of the screen is
        // inflated.
        if (ThemeUtils.THEME_KEYS[1].equals(ThemeUtils.getThemeKey(this)))
            getTheme().applyStyle(R.style.DarkOverlay, true);
        super.onCreate(savedInstanceState);
    }
}
