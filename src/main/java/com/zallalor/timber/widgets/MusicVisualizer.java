/*
 * Draws three bars of random height in the paint's color and keeps redrawing itself: each draw
 * posts another invalidate 150 ms later, but only while the view is shown.
 */
package com.zallalor.timber.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Three bars of random height, redrawn every 150 ms while the view shows.
 */
public class MusicVisualizer extends View {
    private final Paint paint = new Paint();
    private final Random random = new Random();
    private final Runnable animateView = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    public MusicVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width is split into five slots, and the bars take slots 0, 2 and 4; a 100 px view
        // draws bars at 0–20, 40–60 and 80–100.
        float barWidth = getWidth() / 5f;
        for (int i = 0; i < 3; i++) {
            float top = random.nextFloat() * getHeight();
            canvas.drawRect(2 * i * barWidth, top, (2 * i + 1) * barWidth, getHeight(), paint);
        }
        // Removing the pending redraw first keeps at most one queued, even when onDraw also runs
        // for setColor or layout.
        removeCallbacks(animateView);
        if (isShown())
            postDelayed(animateView, 150);
    }
}
