/*
 * Checks that RippleView turns only a press released inside its bounds into a click, and that
 * performClick still reaches the listener; each button sits alone in a bare Activity, with a
 * listener that counts into clicks.
 */
package com.zalvelin.patient.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.zalvelin.patient.ServerTest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RippleViewTest extends ServerTest {

    private int clicks;

    /** A 200 x 40 ripple button on a screen, counting its clicks. */
    private RippleView button() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RippleView button = new RippleView(activity);
        activity.setContentView(button, new ViewGroup.LayoutParams(200, 40));
        button.setOnClickListener(view -> clicks++);
        // Idling runs the pending layout pass, so the button has its 200 by 40 bounds before any
        // touch is dispatched.
        shadowOf(Looper.getMainLooper()).idle();
        return button;
    }

    private static void touch(RippleView button, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // y is fixed at 20, the middle of the 40-pixel height; an x of 50 lands inside the
        // 200-pixel width and an x of 500 lands outside it.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 20, 0));
    }

    @Test
    public void aPressReleasedInsideClicksOnceAndOneDraggedOutsideDoesNot() {
        RippleView button = button();
        touch(button, MotionEvent.ACTION_DOWN, 50);
        touch(button, MotionEvent.ACTION_MOVE, 500);
        touch(button, MotionEvent.ACTION_UP, 500);
        // One second of idle time lets any click posted after the touch run before clicks is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, clicks);

        touch(button, MotionEvent.ACTION_DOWN, 50);
        touch(button, MotionEvent.ACTION_UP, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, clicks);
    }

    @Test
    public void aClickWithoutATouchReachesTheListener() {
        button().performClick();
        assertEquals(1, clicks);
    }
}
