/*
 * Shows the two themes as a single-choice list, with the stored key checked. A tap saves the new
 * key and recreates the screen, so BaseActivity applies the new theme.
 */
package com.zallalor.timber.activities;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zallalor.timber.utils.ThemeUtils;

import java.util.Arrays;

/**
 * The choice of theme that ThemeUtils.getThemeKey reads.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView themes = new ListView(this);
        themes.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        themes.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                new String[]{"Light theme", "Dark theme"}));
        // The checked row is the index of the stored key in THEME_KEYS, so the labels above must
        // follow that array's order.
        themes.setItemChecked(Arrays.asList(ThemeUtils.THEME_KEYS).indexOf(ThemeUtils.getThemeKey(this)), true);
        themes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's index picks the key, so row 1 stores THEME_KEYS[1], the dark
                // key.
                PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit()
                        .putString(ThemeUtils.THEME_PREFERENCE, ThemeUtils.THEME_KEYS[position]).apply();
                // recreate runs onCreate again, where BaseActivity reads the new key before any
                // view is made.
                recreate();
            }
        });
        setContentView(themes);
    }
}
