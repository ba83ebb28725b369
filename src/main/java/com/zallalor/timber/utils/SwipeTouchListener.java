/*
 * Turns touch gestures on one view into player commands: a horizontal fling changes track and a
 * double tap toggles play and pause. attach must run first, since it creates the gesture detector
 * and registers this object as the view's touch listener. Vertical flings and single taps call
 * empty hooks that a subclass can override.
 */
package com.zallalor.timber.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zallalor.timber.MusicPlayer;

public class SwipeTouchListener implements View.OnTouchListener {
    private GestureDetector gestureDetector;
    private View view;

    public void attach(View view) {
        this.view = view;
        this.gestureDetector = new GestureDetector(this.view.getContext(), new GestureHandler());
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result is returned, so the view treats the event as consumed only when a
        // gesture callback reports it.
        return this.gestureDetector.onTouchEvent(event);
    }

    public void onSwipeLeft() {
        // Reached by a rightward fling, and plays the previous track.
        MusicPlayer.previous(view.getContext(),true);
    }

    public void onSwipeRight() {
        MusicPlayer.next();
    }

    public void onSwipeUp() {

    }

    public void onSwipeDown() {

    }
    public void onSingleTap(){}

    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true for the down event keeps the gesture's later events flowing to the
            // detector, and the fling and tap callbacks depend on them.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            MusicPlayer.playOrPause();
            return true;
        }
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            onSingleTap();
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The larger axis decides the direction, and a swipe needs more than 200 px of
                // travel and more than 100 px/s on that axis. For example, diffX 250, diffY 40 and
                // velocityX 500 make a rightward swipe, which calls onSwipeLeft.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 200 && Math.abs(velocityX) > 100) {
                        if (diffX > 0) {
                            onSwipeLeft();
                        } else {
                            onSwipeRight();
                        }
                    }
                } else {
                    if (Math.abs(diffY) > 200 && Math.abs(velocityY) > 100) {
                        if (diffY > 0) {
                            onSwipeDown();
                        } else {
                            onSwipeUp();
                        }
                    }
                }
                // Any fling reports true, even one below the thresholds, unless an exception was
                // caught.
                result = true;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }
    }
}
