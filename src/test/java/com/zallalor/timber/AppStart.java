package com.zallalor.timber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nivlec.kelvline.ninja.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import mediastore.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part (the media store), launches the app twice as a launcher would
 * and prints the screen that shows each time. Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Registers the media store under the "media" authority before any activity queries it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        show("Launch 1", intent);
        // Launches again and presses Skip, then shows the activity that Skip started.
        show("After Skip", shadowOf(show(null, intent)).getNextStartedActivity());
        show("Launch 2", intent);
    }

    /**
     * Builds the activity the intent names, follows the ones it hands on to while it finishes,
     * and prints the one that stays with its visible texts; without a label it presses Skip instead.
     */
    private static Activity show(String label, Intent intent) throws Exception {
        Activity activity;
        // Follows activities that finish and hand on to another one. The loop stops at the first
        // activity that stays, or at one that finishes without starting anything.
        do {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            intent = shadowOf(activity).getNextStartedActivity();
        } while (activity.isFinishing() && intent != null);
        // Without a label the activity is returned unprinted, so the caller can read the intent
        // that Skip started.
        if (label == null) {
            activity.findViewById(R.id.btn_skip).performClick();
            return activity;
        }
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println(label + ": " + activity.getClass().getSimpleName() + " shows " + texts);
        return activity;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Only visible, non-empty texts are kept. Children are walked depth-first in order, so the
        // list follows the view tree.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
