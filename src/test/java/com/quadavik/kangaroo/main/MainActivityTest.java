/*
 * Checks the main screen's three-page pager and its header. Tapping a title or swiping must select
 * the matching page and restyle every title, and the search and me icons must start their screens.
 * The back key needs two presses within two seconds to exit. assertPage is the shared check: the
 * pager's current item, plus red 22sp for the selected title and gray 16sp for the others.
 */
package com.quadavik.kangaroo.main;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.quadavik.kangaroo.AppTestBase;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.main.me.ui.MeActivity;
import com.quadavik.kangaroo.main.others.MainActivity;
import com.quadavik.kangaroo.main.shopping.ui.SearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Arrays;

import static org.junit.Assert.*;

public class MainActivityTest extends AppTestBase {
    /**
     * Title ids in page order, so TITLES[i] belongs to pager item i.
     */
    private static final int[] TITLES = {R.id.tv_recommend, R.id.tv_classification, R.id.tv_service};

    private static void assertPage(Activity a, int page) {
        assertEquals(page, ((ViewPager) a.findViewById(R.id.vp_main)).getCurrentItem());
        for (int i = 0; i < 3; i++) {
            TextView title = a.findViewById(TITLES[i]);
            assertEquals(a.getResources().getColor(i == page ? R.color.text_red : R.color.title_text_gray),
                    title.getCurrentTextColor());
            // getTextSize is in pixels; dividing by scaledDensity gives sp, compared within 0.1.
            // Example: at a scaledDensity of 1.5, a 33px title reads as 22sp.
            assertEquals(i == page ? 22 : 16, title.getTextSize() / a.getResources().getDisplayMetrics().scaledDensity, 0.1);
        }
    }

    @Test
    public void eachTitleShowsItsPage() throws Exception {
        MainActivity a = launch(MainActivity.class);
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(Arrays.asList("推荐", "分类", "服务")));
        assertPage(a, 0);
        click(a, R.id.tv_service);
        assertPage(a, 2);
        click(a, R.id.tv_recommend);
        assertPage(a, 0);
        click(a, R.id.tv_classification);
        assertPage(a, 1);
    }

    @Test
    public void swipingRestylesTitlesAndIconsOpenScreens() throws Exception {
        MainActivity a = launch(MainActivity.class);
        ViewPager vp = a.findViewById(R.id.vp_main);
        // A fake drag of 70% of the pager width to the left crosses the halfway point. On release
        // the pager settles on page 1 instead of snapping back to page 0.
        assertTrue(vp.beginFakeDrag());
        vp.fakeDragBy(-0.7f * vp.getWidth());
        vp.endFakeDrag();
        assertPage(a, 1);
        click(a, R.id.tv_recommend);
        assertPage(a, 0);
        click(a, R.id.iv_search);
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(a, R.id.iv_me);
        assertEquals(MeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static void back(Activity a) {
        // Only ACTION_DOWN is sent with no ACTION_UP, so the activity must react to the down event
        // alone.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** The second press calls System.exit(0): a SecurityManager turns any exit into an exception. */
    @Test
    public void secondBackWithinTwoSecondsExits() throws Exception {
        MainActivity a = launch(MainActivity.class);
        SecurityManager old = System.getSecurityManager();
        // The replacement manager turns System.exit into an exception, so the exit cannot end the
        // test JVM. checkPermission is left empty so every other permission check still passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            back(a);
            assertEquals("再按一次退出程序", toast());
            // After more than two seconds the second press counts as a first press again. It shows
            // another toast, making two, and does not exit.
            Thread.sleep(2100);
            back(a);
            assertEquals(2, ShadowToast.shownToastCount());
            assertFalse(a.isFinishing());
            // This press comes well within two seconds of the previous one, so the activity exits,
            // and the exit arrives here as the SecurityException.
            try {
                back(a);
                fail("did not exit");
            } catch (SecurityException e) {
                assertEquals("exit 0", e.getMessage());
            }
        } finally {
            // Restored in finally so later tests run without the exit-blocking manager even when
            // an assertion fails.
            System.setSecurityManager(old);
        }
        // The activity was already finishing when exit was called, and no third toast was shown.
        assertTrue(a.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
