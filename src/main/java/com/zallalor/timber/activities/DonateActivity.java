/*
 * Lets the user earn points, each shown as one hour without ads, either by waiting out a 31-second
 * countdown or through the a(a_2) reward callback. onCreate opens the "pointSystem" preferences
 * before setupViews, because setupViews ends with addPoints(0), which reads them. Every earning
 * path goes through addPoints. It merges the points earned in this session with the stored balance
 * and dates, hands the result to savePoints and redraws the points text. The countdown, the video
 * button and the alternate text pass control between them: a finished countdown awards a point and
 * then shows one of the two controls.
 */
package com.zallalor.timber.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.h;
import com.google.android.gms.ads.reward.a_2;
import com.google.android.gms.ads.reward.b_2;
import com.google.android.gms.ads.reward.c;
import com.nivlec.kelvline.ninja.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DonateActivity extends BaseActivity implements c {
    SharedPreferences prefs;
    int adsDisabledCount = 0;
    private CountDownTimer timer;
    private b_2 rewardedAd;
    private TextView altText;
    private Button showVideoButton;
    /**
     * Set when a countdown finishes and cleared when watchAgain starts a new one; while it is set,
     * onResume does not restart the countdown.
     */
    private boolean rewardEarned;
    private TextView coinCountText;
    /**
     * Seconds left on the countdown, rounded up; resumeCountdown restarts from this value.
     */
    private long secondsLeft;
    /**
     * Points earned since this activity was created; addPoints adds the stored balance on top of
     * it for display and saving.
     */
    private int points;
    /**
     * onResume restarts the countdown only when this is set and rewardEarned is false; it is
     * cleared whenever watchAgain or resumeCountdown starts a countdown.
     */
    private boolean resumeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must be assigned before setupViews, since the addPoints(0) call at its end reads the
        // stored balance from here.
        prefs = getSharedPreferences("pointSystem", Context.MODE_PRIVATE);

        setupViews();
    }

    public void setupViews() {
        h.a(this, "ca-app-pub-0000000000000000~0000000000");

        rewardedAd = h.a(this);
        rewardedAd.a((c) this);

        loadRewardedAd();
        altText = (TextView) findViewById(R.id.alt_text);
        // The alternate text starts visible and the video button hidden, so the first action open
        // to the user is the tap that runs watchAgain.
        altText.setVisibility(View.VISIBLE);
        altText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                watchAgain();
            }
        });
        showVideoButton = (Button) findViewById(R.id.show_video_button);
        showVideoButton.setVisibility(View.INVISIBLE);
        showVideoButton.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardedAd();
            }
        });

        coinCountText = (TextView) findViewById(R.id.coin_count_text);
        points = 0;
        coinCountText.setText("Points: " + points);

        // Adding zero still recomputes the stored balance, writes it back and replaces the plain
        // "Points: 0" text with the full breakdown.
        addPoints(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        rewardedAd.a((Context) this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!rewardEarned && resumeTimer) {
            resumeCountdown();
        }

        rewardedAd.b(this);
    }

    private void resumeCountdown() {
        startCountdown(secondsLeft);
        resumeTimer = false;
    }

    private void loadRewardedAd() {
        rewardedAd.a("ca-app-pub-0000000000000000/0000000000", new c_2.a_2().a());
        if (!rewardedAd.a())
            rewardedAd.b();

    }

    @SuppressLint("SetTextI18n")
    private void addPoints(int pointsToAdd) {
        try {
            int remainingPoints;
            String noAds = "yes";

            points += pointsToAdd;

            // Points calculation: stored points minus the hours passed since the first date
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Formatting now and parsing it back below drops the milliseconds, so the current time
            // is compared at the same whole-second precision as the dates stored as strings.
            String startDateString = simpleDateFormat.format(new Date());
            Calendar firstCalendar = Calendar.getInstance();
            Calendar lastCalendar = Calendar.getInstance();
            Calendar nowCalendar = Calendar.getInstance();
            // On a first run nothing is stored, so the balance defaults to the session points and
            // both dates default to now, which makes difference 0.
            int pointsfromFile = prefs.getInt("points", points);
            String lastDate = prefs.getString("lDate", startDateString);
            String firstDate = prefs.getString("fDate", startDateString);
            firstCalendar.setTime(simpleDateFormat.parse(firstDate));
            lastCalendar.setTime(simpleDateFormat.parse(lastDate));
            nowCalendar.setTime(simpleDateFormat.parse(startDateString));
            // Whole hours from now to the first date, truncated toward zero by integer division; a
            // first date 90 minutes ago gives -5,400,000 / 3,600,000 = -1.
            int difference = (int) ((firstCalendar.getTimeInMillis() - nowCalendar.getTimeInMillis()) / (60 * 60 * 1000));
            // A first date in the past with no stored balance gives zero remaining points instead
            // of using the hour difference.
            if (difference < 0 && pointsfromFile < 1) {
                remainingPoints = 0;
            } else {
                remainingPoints = pointsfromFile - difference;
            }
            // newDate is the last date moved by remainingPoints hours, forward for a positive
            // count and backward for a negative one.
            lastCalendar.add(Calendar.HOUR, remainingPoints);
            String newDate = simpleDateFormat.format(lastCalendar.getTime());
            int totalPoints = points + remainingPoints;

            //if negative points results
            if (totalPoints < 0) {
                // A negative total is stored as zero points with both dates reset to now, so the
                // next calculation starts over from the current time.
                remainingPoints = 0;
                firstDate = startDateString;
                lastDate = startDateString;
                savePoints(remainingPoints, firstDate, lastDate);
            } else if (remainingPoints > 1) {
                // With more than one remaining point the original first date is kept, so hours
                // keep being counted from it.
                savePoints(totalPoints, firstDate, newDate);
            } else {
                // With one or fewer remaining points the first date restarts at now.
                savePoints(totalPoints, startDateString, newDate);
            }
            if (totalPoints > 0) {
                // Ads reads "no" only for a positive total, matching savePoints, which stores ads
                // as false only for a positive count.
                noAds = "no";
            }
            coinCountText.setText(

                    "\nPoints Earned : " +
                            points +
                            "\nRemaining Points : " +
                            remainingPoints +
                            "\nTotal Points : " +
                            (points + remainingPoints) +
                            "\n" + (remainingPoints + points) +
                            " hours of Free Ads" +
                            "\nAds: " + noAds

            );
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes both dates and the point count through one editor; a positive count also stores ads
     * as false, and zero or below stores ads as true.
     */
    private void savePoints(int remainingPoints, String firstDate, String lastDate) {
        prefs = getSharedPreferences("pointSystem", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("fDate", firstDate);
        editor.putString("lDate", lastDate);
        if (remainingPoints > 0) {
            editor.putInt("points", remainingPoints);
            editor.putBoolean("ads", false);
            if (adsDisabledCount > 0) {
                Toast.makeText(this, remainingPoints + " hour(s) of no ads", Toast.LENGTH_LONG).show();
                adsDisabledCount++;
            }
        } else {
            editor.putInt("points", remainingPoints);
            editor.putBoolean("ads", true);
        }
        editor.apply();
        editor.commit();
    }

    /**
     * Hides both controls while the new 31-second countdown runs; onFinish or the load callbacks
     * show one of them again, and clearing rewardEarned lets onResume's restart condition hold
     * again.
     */
    private void watchAgain() {
        altText.setVisibility(View.INVISIBLE);
        showVideoButton.setVisibility(View.INVISIBLE);

        loadRewardedAd();
        startCountdown(31);
        resumeTimer = false;
        rewardEarned = false;
    }

    private void startCountdown(long seconds) {
        final TextView timerView = (TextView) findViewById(R.id.timer);
        // Cancelling any running timer keeps a single countdown, so two timers never both award a
        // point.
        if (timer != null)
            timer.cancel();

        // Ticks every 50 ms so the displayed seconds change promptly.
        timer = new CountDownTimer(seconds * 1000, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 30,500 ms left shows 31, and 999 ms shows 1.
                secondsLeft = millisUntilFinished / 1000 + 1;
                timerView.setText("seconds remaining: " + secondsLeft);
            }

            @Override
            public void onFinish() {
                // After the countdown, the video button is shown if a() reports true and the
                // alternate text otherwise, so the user has a control for another round.
                if (rewardedAd.a()) {
                    showVideoButton.setVisibility(View.VISIBLE);
                    altText.setVisibility(View.INVISIBLE);
                } else {
                    showVideoButton.setVisibility(View.INVISIBLE);
                    altText.setVisibility(View.VISIBLE);
                }
                timerView.setText("1 free hidden point(s) rewarded");
                // Each finished countdown adds exactly one point through addPoints.
                addPoints(1);
                rewardEarned = true;
            }
        };
        timer.start();
    }

    private void showRewardedAd() {
        // Hides the button first so a second tap cannot repeat the call; b() runs only when a()
        // reports true.
        showVideoButton.setVisibility(View.INVISIBLE);
        if (rewardedAd.a()) {
            rewardedAd.b();
        }
    }

    @Override
    public void e() {
        Toast.makeText(this, "Video Left Application", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void d() {
        Toast.makeText(this, "Video Closed", Toast.LENGTH_SHORT).show();
        loadRewardedAd();
    }

    @Override
    public void a(int i) {
        Toast.makeText(this, "Video Failed To Load " + i, Toast.LENGTH_SHORT).show();
        // The error code appears in a toast and in the alternate text, which becomes the only
        // visible control, so a tap on it runs watchAgain.
        altText.setText(i + ": Please Come Back Later");
        showVideoButton.setVisibility(View.INVISIBLE);
        altText.setVisibility(View.VISIBLE);
    }

    @Override
    public void k_() {
        Toast.makeText(this, "Video Loaded", Toast.LENGTH_SHORT).show();
        // The controls swap: the video button appears and the alternate text is hidden.
        showVideoButton.setVisibility(View.VISIBLE);
        altText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void b() {
        Toast.makeText(this, "Video Opened", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void a(a_2 reward) {
        Toast.makeText(this,
                String.format("Points Received", reward.a(),
                        reward.b()), Toast.LENGTH_LONG).show();
        // The amount added to the session points is reward.b().
        addPoints(reward.b());
    }

    @Override
    public void c() {
        Toast.makeText(this, "Video Started", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Starts the package's launch activity with FLAG_ACTIVITY_CLEAR_TOP instead of calling
        // super, so back does not finish this screen directly. If that activity is already in the
        // task, the activities above it, this one included, are cleared.
        Intent mStartActivity = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        assert mStartActivity != null;
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mStartActivity);
    }
}
