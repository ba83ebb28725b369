/*
 * Shows a five-page introduction only on the first launch, as recorded by WelcomePrefs, and on
 * later launches goes straight to MainActivity. The ViewPager takes its pages from
 * SlidePagerAdapter, which inflates the layouts array by position. pageChangeListener redraws the
 * dot row on each page change, and on the last page it switches the next button to the start label
 * and hides skip. The skip button, the next button on the last page and later launches all end in
 * launchHomeScreen, which clears the first-launch flag, opens MainActivity and finishes this
 * activity.
 */
package com.zallalor.timber.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalor.timber.utils.WelcomePrefs;
import com.nivlec.kelvline.ninja.R;

public class WelcomeActivity extends AppCompatActivity {

    private ViewPager pager;
    private LinearLayout dotsLayout;
    /**
     * Rebuilt on every page change, with one bullet view per layout.
     */
    private TextView[] dots;
    /**
     * Page layouts in display order; its length sets the page count, the dot count and the index
     * of the last page.
     */
    private int[] layouts;
    private Button skipButton, nextButton;
    private WelcomePrefs prefManager;
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);

            // With five layouts the last page is position 4.
            if (position == layouts.length - 1) {
                // last page
                nextButton.setText(getString(R.string.start));
                skipButton.setVisibility(View.GONE);
            } else {
                // still pages are left
                nextButton.setText(getString(R.string.next));
                skipButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    private SlidePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checking for first time launch - before calling setContentView()
        prefManager = new WelcomePrefs(this);
        // Once the flag has been cleared, the slides are skipped and MainActivity is started.
        if (!prefManager.isFirstTimeLaunch()) {
            launchHomeScreen();
            finish();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = getWindow().getDecorView();
            // Lets the layout extend under the status bar, which makeStatusBarTransparent then
            // makes see-through.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_welcome);

        pager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        skipButton = (Button) findViewById(R.id.btn_skip);
        nextButton = (Button) findViewById(R.id.btn_next);

        // layouts of all welcome sliders
        layouts = new int[]{
                R.layout.welcome_slide1,
                R.layout.welcome_slide2,
                R.layout.welcome_slide3,
                R.layout.welcome_slide4,
                R.layout.welcome_slide5};

        // adding bottom dots
        addBottomDots(0);

        // making notification bar transparent
        makeStatusBarTransparent();

        // The adapter and the listener are attached only after layouts is filled and the first
        // dots are drawn, since both read layouts.
        pagerAdapter = new SlidePagerAdapter();
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(pageChangeListener);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchHomeScreen();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checking for last page if last page home screen will be launched
                int current = getRelativePage(1);
                // getRelativePage(1) is the page after the current one; on the last page (index 4
                // of 5) it gives 5, which is not below the length, so the home screen opens
                // instead.
                if (current < layouts.length) {
                    // move to next screen
                    pager.setCurrentItem(current);
                } else {
                    launchHomeScreen();
                }
            }
        });
    }

    /**
     * Clears the row and adds one bullet per page, all in the inactive color for currentPage, then
     * recolors the current bullet in that page's active color; both color arrays are indexed by
     * page, so each needs an entry per layout.
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[layouts.length];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            // &#8226; is the HTML entity for a bullet.
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(colorsInactive[currentPage]);
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0)
            dots[currentPage].setTextColor(colorsActive[currentPage]);
    }

    /**
     * Offset from the current page; 1 gives the next page index, which may be past the end.
     */
    private int getRelativePage(int i) {
        return pager.getCurrentItem() + i;
    }

    // Making notification bar transparent
    private void makeStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the window to draw the status bar
            // color set on the next line.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void launchHomeScreen() {
        // The flag is cleared before leaving, so the next onCreate skips the slides.
        prefManager.setFirstTimeLaunch(false);
        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
        finish();
    }

    //	View pager adapter
    public class SlidePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with attachToRoot false and added by hand. The view itself is returned as
            // the page key, which is why isViewFromObject compares by identity and destroyItem
            // casts the key back to a View.
            View view = inflater.inflate(layouts[position], container, false);
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }

}
