/*
 * Opens the express order, web view and join-us screens once each, then tests the guard in
 * BaseValidateActivity through an empty subclass. Guarded launched with a logged-in user stays
 * open and starts nothing. Launched again after the stored token is blanked, it must open
 * LoginActivity and finish every tracked activity, including the first one.
 */
package com.quadavik.kangaroo.main;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quadavik.kangaroo.AppTestBase;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.BaseValidateActivity;
import com.quadavik.kangaroo.base.MyApplication;
import com.quadavik.kangaroo.main.me.ui.LoginActivity;
import com.quadavik.kangaroo.main.service.ui.ExpressOrderActivity;
import com.quadavik.kangaroo.main.service.ui.JoinUsActivity;
import com.quadavik.kangaroo.main.service.ui.MyWebViewActivity;

import org.junit.Test;

import static org.junit.Assert.*;

public class OtherScreensTest extends AppTestBase {

    @Test
    public void otherScreensOpenAndJoinUsCloses() throws Exception {
        Activity express = launch(ExpressOrderActivity.class);
        // Exactly one child in the content frame shows the screen inflated its layout.
        assertEquals(1, ((ViewGroup) express.findViewById(android.R.id.content)).getChildCount());
        assertTrue(launch(MyWebViewActivity.class).findViewById(R.id.wv_join) instanceof WebView);
        Activity join = launch(JoinUsActivity.class);
        click(join, R.id.btn_join_us);
        // The join button must leave the screen open; only the close icon finishes it.
        assertFalse(join.isFinishing());
        click(join, R.id.iv_close);
        assertTrue(join.isFinishing());
    }

    /**
     * Public and static so it can be instantiated as an activity; its empty body lets the
     * base-class check run alone.
     */
    public static class Guarded extends BaseValidateActivity {
    }

    @Test
    public void guardedScreenWithoutStoredUserGoesToLoginAndExits() throws Exception {
        login(RICH, PASSWORD);
        Activity first = launch(Guarded.class);
        assertNull(nextStarted());
        assertFalse(first.isFinishing());
        // After the login above, only the token is blanked, and an empty token is enough to fail
        // the guard.
        MyApplication.getInstance().getSpUtils().putString("token", "");
        Activity second = launch(Guarded.class);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        // An empty listActivities shows the guard finished every tracked screen.
        assertTrue(MyApplication.getInstance().listActivities.isEmpty());
    }
}
