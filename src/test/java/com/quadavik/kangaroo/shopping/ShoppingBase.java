package com.quadavik.kangaroo.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.quadavik.kangaroo.AppTestBase;

import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Finger input and screen hops for the shopping tests. */
abstract class ShoppingBase extends AppTestBase {
    static void touch(View v, int action, float x, float y, long down, long t) {
        MotionEvent e = MotionEvent.obtain(down, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Finger down at (x, y) on v, moved by (dx, dy) in steps, held still, lifted. */
    static void drag(View v, float x, float y, float dx, float dy) {
        long t0 = SystemClock.uptimeMillis(), t = t0;
        touch(v, MotionEvent.ACTION_DOWN, x, y, t0, t);
        for (int i = 1; i <= 10; i++) touch(v, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, t0, t += 20);
        touch(v, MotionEvent.ACTION_MOVE, x + dx, y + dy, t0, t += 400);
        touch(v, MotionEvent.ACTION_UP, x + dx, y + dy, t0, t);
        idle(0);
    }

    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, x, y, t, t);
        touch(v, MotionEvent.ACTION_UP, x, y, t, t + 50);
        idle(400);
    }

    /** Taps the middle of target, a view shown inside the list rv. */
    static void tapIn(RecyclerView rv, View target) {
        int[] a = new int[2], b = new int[2];
        rv.getLocationInWindow(a);
        target.getLocationInWindow(b);
        tap(rv, b[0] - a[0] + target.getWidth() / 2f, b[1] - a[1] + target.getHeight() / 2f);
    }

    static View item(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Swipes the list up (dy < 0) or down until it can go no further. */
    static void scrollAll(RecyclerView rv, int dir) {
        for (int i = 0; i < 60 && rv.canScrollVertically(dir); i++) {
            drag(rv, rv.getWidth() / 2f, rv.getHeight() * (dir > 0 ? 0.8f : 0.2f), 0, -dir * rv.getHeight() * 0.6f);
        }
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the app just started, checked for its type. */
    static Intent started(Class<? extends Activity> type) {
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }
}
