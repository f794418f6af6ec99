package com.quadavik.kangaroo.service;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quadavik.kangaroo.AppTestBase;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the pickup tests: pickers, dialogs, taps in lists and the backend's stored records. */
abstract class PickupTestBase extends AppTestBase {
    /** Lets time pass (animations, delayed messages, the 500 ms double-tap guard). */
    static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The view showing exactly this text under root, or null. */
    static View find(View root, String text) {
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    /** The newest dialog still shown of the given type. */
    static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--)
            if (type.isInstance(all.get(i)) && all.get(i).isShowing()) return type.cast(all.get(i));
        return null;
    }

    static void press(Dialog dialog, String button) {
        find(dialog.getWindow().getDecorView(), button).performClick();
        pass(10);
    }

    /** The items of the shown picker. */
    static ListView picker() {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            View content = all.get(i).getWindow().getDecorView().findViewById(android.R.id.content);
            if (all.get(i).isShowing() && ((ViewGroup) content).getChildAt(0) instanceof ListView)
                return (ListView) ((ViewGroup) content).getChildAt(0);
        }
        return null;
    }

    /** Taps the item with this text in the shown picker. */
    static void pick(String item) {
        ListView list = picker();
        assertNotNull("no picker", list);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i).toString().equals(item)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                pass(10);
                return;
            }
        throw new AssertionError("no " + item + " in picker");
    }

    /** A finger tap on target, delivered to the list that holds it. */
    static void tap(View list, View target) {
        int[] l = new int[2], t = new int[2];
        list.getLocationInWindow(l);
        target.getLocationInWindow(t);
        float x = t[0] - l[0] + target.getWidth() / 2f, y = t[1] - l[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(now, now + (action == MotionEvent.ACTION_UP ? 50 : 0), action, x, y, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        pass(10);
    }

    /** The backend's stored records ("orders", "users"). */
    @SuppressWarnings("unchecked")
    List<JsonObject> held(String name) throws Exception {
        Field f = BackendServer.class.getDeclaredField(name);
        f.setAccessible(true);
        return (List<JsonObject>) f.get(backend);
    }

    JsonObject held(String name, String key, String value) throws Exception {
        for (JsonObject o : held(name)) if (o.get(key).getAsString().equals(value)) return o;
        return null;
    }
}
