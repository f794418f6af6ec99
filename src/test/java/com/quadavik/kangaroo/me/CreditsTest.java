/*
 * Tests the credits features against the backend: the paged history screen, share rewards, and the
 * sign-in granted by swiping recommended cards. Direct ProxyService calls go through await, which
 * runs the main looper until the subscriber gets data or an error message. When a screen asks
 * LoginActivity for a result, loginFor logs in on that screen and feeds its result code back.
 * userInfo from MeTest then reads the balance to show each reward was granted once.
 */
package com.quadavik.kangaroo.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quadavik.kangaroo.AppTestBase;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.main.me.ui.CreditsHistoryActivity;
import com.quadavik.kangaroo.main.me.ui.LoginActivity;
import com.quadavik.kangaroo.main.me.ui.ShareActivity;
import com.quadavik.kangaroo.main.others.MainActivity;
import com.quadavik.kangaroo.main.service.model.ProxyService;
import com.quadavik.kangaroo.main.shopping.ui.RecommendFragment;
import com.quadavik.kangaroo.others.OkResult;
import com.quadavik.kangaroo.view.flingswipe.SwipeFlingAdapterView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import rx.Subscriber;

import static com.quadavik.kangaroo.me.LoginTest.tryLogin;
import static com.quadavik.kangaroo.me.MeTest.userInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CreditsTest extends AppTestBase {
    /**
     * Lets a lambda start a backend call that reports to the supplied subscriber.
     */
    interface Call {
        void run(Subscriber<OkResult<String>> s) throws Exception;
    }

    /**
     * Returns the data of an onNext, or the message of an onError; onCompleted is ignored. If the
     * data or message is null the wait never ends, and waitFor fails with its timeout.
     */
    static String await(Call call) throws Exception {
        String[] r = new String[1];
        call.run(new Subscriber<OkResult<String>>() {
            public void onCompleted() {}
            public void onError(Throwable e) { r[0] = e.getMessage(); }
            public void onNext(OkResult<String> o) { r[0] = o.getData(); }
        });
        waitFor(() -> r[0] != null);
        return r[0];
    }

    /**
     * 300 ms of main-looper time lets work posted after a scroll or swipe run before the views are
     * read.
     */
    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The screen the activity asked for a result from is logged in to, and its result goes back. */
    static void loginFor(Activity a) throws Exception {
        // Takes this activity's pending startActivityForResult, which must target LoginActivity.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
        LoginActivity login = launch(LoginActivity.class, asked.intent);
        assertEquals("登录成功", tryLogin(login, RICH, PASSWORD));
        // Hands login's own result code back, so the asking screen's onActivityResult runs as it
        // would after a real login.
        shadowOf(a).receiveResult(asked.intent, shadowOf(login).getResultCode(), null);
    }

    static TextView cell(RecyclerView rv, int row, int id) {
        // Works only for a row that is laid out on screen; for any other row
        // findViewHolderForAdapterPosition returns null.
        return (TextView) rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    @Test
    public void historyIsPagedWithGainsGreenAndLossesRed() throws Exception {
        login(RICH, PASSWORD);
        ProxyService proxy = ProxyService.getInstance();
        // Each of the nine submit-and-cancel pairs for order ids 4 to 12 adds a spend and a
        // refund, 18 entries in all. With 22 at the end, 4 entries existed before.
        for (int id = 4; id < 13; id++) {
            assertEquals("代取单提交成功", await(s -> proxy.submitProxyOrder(s, "10001", "天津工业大学", 1, "张三", RICH,
                    "西区12号楼305", "圆通", "取件码1-2-3003", "一个小盒子", 0, "")));
            final int order = id;
            assertEquals("代取单已撤销", await(s -> proxy.cancelOrder(s, "10001", order)));
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CreditsHistoryActivity.class).putExtra("credits", 100);
        CreditsHistoryActivity a = launch(CreditsHistoryActivity.class, i);
        assertEquals("100", ((TextView) a.findViewById(R.id.tv_credits)).getText().toString());
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_credits_history);
        // The first page holds 20 rows, newest first, so row 0 is the last refund and row 1 the
        // spend just before it.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 20);
        frames();
        int green = a.getResources().getColor(R.color.text_green), red = a.getResources().getColor(R.color.text_red);
        assertEquals("撤销代取单退还", cell(rv, 0, R.id.tv_creditsHistory_type).getText().toString());
        assertEquals("30", cell(rv, 0, R.id.tv_creditsHistory_change).getText().toString());
        assertEquals(green, cell(rv, 0, R.id.tv_creditsHistory_change).getCurrentTextColor());
        assertEquals("代取服务", cell(rv, 1, R.id.tv_creditsHistory_type).getText().toString());
        assertEquals("-30", cell(rv, 1, R.id.tv_creditsHistory_change).getText().toString());
        assertEquals(red, cell(rv, 1, R.id.tv_creditsHistory_change).getCurrentTextColor());
        // Scrolling to the last loaded row makes the screen load the next page, taking the count
        // from 20 to 22.
        rv.scrollToPosition(19);
        frames();
        waitFor(() -> rv.getAdapter().getItemCount() == 22);
        rv.scrollToPosition(21);
        frames();
        // settle gives any further page request time to answer. The count staying at 22 shows the
        // list stopped at its end.
        settle();
        assertEquals(22, rv.getAdapter().getItemCount());
        // The oldest entry, a gain, comes last and is green.
        assertEquals("注册奖励", cell(rv, 21, R.id.tv_creditsHistory_type).getText().toString());
        assertEquals(green, cell(rv, 21, R.id.tv_creditsHistory_change).getCurrentTextColor());

        // A second screen is built and torn down while its first page request is still unanswered.
        ActivityController<CreditsHistoryActivity> left = Robolectric.buildActivity(CreditsHistoryActivity.class, i);
        synchronized (backend) { // the backend answers only once the screen is gone
            left.setup().pause().stop().destroy();
        }
        settle();
        // The adapter staying null shows that an answer arriving after destroy is not applied to
        // the destroyed screen.
        assertNull(((RecyclerView) left.get().findViewById(R.id.rv_credits_history)).getAdapter());
    }

    /** Shares to QQ (0), QZone (1), Wechat (2), WechatMoments (3) or SinaWeibo (4); returns the first toast. */
    static String share(ShareActivity a, int platform) {
        // The share button opens a dialog of platforms. Toasts are reset after that click, so the
        // returned toast comes from choosing the item.
        click(a, R.id.tv_share);
        ShadowToast.reset();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(platform);
        return toast();
    }

    @Test
    public void shareToQZoneOrMomentsEarnsCreditsOnceADay() throws Exception {
        ShareActivity a = launch(ShareActivity.class);
        // Sharing to QQ succeeds but starts no login request.
        assertEquals("分享成功", share(a, 0));
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertEquals("分享成功", share(a, 1));
        // QZone asks for login while logged out; the reward toast arrives after the login result
        // is handed back.
        loginFor(a);
        waitFor(() -> "分享成功，获得10微金币".equals(toast()));
        // Moments is rewarded too, but today's reward is already taken, so the backend refuses
        // with its code.
        assertEquals("分享成功", share(a, 3));
        waitFor(() -> "今天已经领取过分享奖励了，明天再来吧(10202)".equals(toast()));
        // 100 seeded credits plus one 10-credit reward make 110.
        assertEquals(110, userInfo("10001").getCredits());
    }

    static void swipe(View card, boolean right) {
        long t = SystemClock.uptimeMillis();
        // Drags from the card's centre one full card width right or left at y 50, in three events
        // 10 ms apart.
        float x = card.getWidth() / 2f, to = right ? x + card.getWidth() : x - card.getWidth();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to, 50, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, 50, 0));
        frames();
    }

    @Test
    public void tenthSwipedCardSignsInOnceADay() throws Exception {
        // position is a static field of RecommendFragment and keeps its value between tests, so it
        // is reset before the swipes are counted.
        ReflectionHelpers.setStaticField(RecommendFragment.class, "position", 0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SwipeFlingAdapterView cards = (SwipeFlingAdapterView) main.get().findViewById(R.id.frame);
        // More than ten cards must be loaded so ten swipes never empty the stack.
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 10);
        frames();
        for (int i = 0; i < 10; i++) {
            assertNull(shadowOf(main.get()).getNextStartedActivityForResult());
            // Alternates right and left swipes, checking before each one that no login was asked
            // yet.
            swipe(cards.getSelectedView(), i % 2 == 0);
        }
        // The tenth swipe, made while logged out, shows this toast and asks for login.
        assertEquals("请先进行登录", toast());
        loginFor(main.get());
        // Pausing and resuming after the login result lets the screen carry out the sign-in with
        // the stored user.
        main.pause().resume();
        waitFor(() -> "签到成功，获得5微金币".equals(toast()));
        // Setting position to 9 makes the next swipe a tenth card again, this time with the user
        // logged in.
        ReflectionHelpers.setStaticField(RecommendFragment.class, "position", 9); // a tenth card again, logged in
        swipe(cards.getSelectedView(), true);
        waitFor(() -> "今天已经签到过了，明天再来吧(10201)".equals(toast()));
        // 100 plus 5 for the one sign-in; the repeated attempt added nothing.
        assertEquals(105, userInfo("10001").getCredits());
    }
}
