/*
 * Drives the launcher path: the manifest's launch intent must name SplashActivity, and launcher
 * builds the splash from that intent. A first launch goes straight to GuideActivity, whose start
 * button opens MainActivity. A later launch holds on the splash for two seconds of main-looper
 * time before MainActivity. With no network the splash shows a toast and still moves on.
 */
package com.quadavik.kangaroo.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.quadavik.kangaroo.AppTestBase;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.MyApplication;
import com.quadavik.kangaroo.main.others.GuideActivity;
import com.quadavik.kangaroo.main.others.MainActivity;
import com.quadavik.kangaroo.main.others.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    /** Starts the launcher entry of the manifest, as Android does. */
    static Activity launcher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails here with a clear message if the launcher entry names another class, instead of
        // later on the cast.
        assertEquals(SplashActivity.class.getName(), main.getComponent().getClassName());
        return launch(SplashActivity.class, main);
    }

    @Test
    public void firstLaunchGoesThroughGuideToMain() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Activity splash = launcher();
        Intent next = nextStarted();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // An online first launch shows no toast; the offline test relies on this difference.
        assertEquals(0, ShadowToast.shownToastCount());
        Activity guide = launch(GuideActivity.class, next);
        click(guide, R.id.btn_guide_start);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterLaunchOpensMainAfterTwoSeconds() throws Exception {
        // The first launch in this test makes the next one a later launch. Its started intent is
        // drained so nextStarted below reflects only the second splash.
        launcher();
        nextStarted();
        Activity splash = launcher();
        // 1900 ms is just under the delay: nothing may have started and the splash must still be
        // open. The further 100 ms reaches exactly 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(nextStarted());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineStartToastsAndGoesOn() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A Wi-Fi NetworkInfo in the DISCONNECTED state means an active network exists but is not
        // connected, so the splash sees the device as offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        launcher();
        assertEquals("您已经进入没有网络的异次元！", toast());
        // Even offline, a first launch still continues to the guide.
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
