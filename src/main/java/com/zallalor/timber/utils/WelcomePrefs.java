/*
 * Stores a first-launch flag in the private "welcome" preferences; it reads true until
 * setFirstTimeLaunch(false) is committed.
 */
package com.zallalor.timber.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class WelcomePrefs {
    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    int mode = Context.MODE_PRIVATE;

    public WelcomePrefs(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("welcome", mode);
        // One editor is created here and reused by every later write.
        prefsEditor = prefs.edit();
    }


    public void setFirstTimeLaunch(boolean isFirstTimeLaunch){
        prefsEditor.putBoolean("IsFirstTimeLaunch",isFirstTimeLaunch);
        prefsEditor.commit();
    }

    public boolean isFirstTimeLaunch(){return prefs.getBoolean("IsFirstTimeLaunch", true);}

}
