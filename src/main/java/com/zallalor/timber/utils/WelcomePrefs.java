package com.zallalor.timber.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class WelcomePrefs {
    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    int mode = 0;

    public WelcomePrefs(Context context) {
        this.context = context;
        // Mode 0 is the same value as Context.MODE_PRIVATE.
        prefs = this.context.getSharedPreferences("welcome", mode);
        prefsEditor = prefs.edit();
    }


    public void setFirstTimeLaunch(boolean IsFirstTimeLaunch){
        prefsEditor.putBoolean("IsFirstTimeLaunch",IsFirstTimeLaunch);
        prefsEditor.commit();
    }

    /**
     * The default is true, so a fresh install with nothing stored counts as a first launch.
     */
    public boolean isFirstTimeLaunch(){return prefs.getBoolean("IsFirstTimeLaunch", true);}

}
