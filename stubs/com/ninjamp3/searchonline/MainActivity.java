// Stand-in for the online search module's settings screen, which is not part of this build.
package com.ninjamp3.searchonline;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Online search is not part of this build");
        setContentView(text);
    }
}
