/*
 * Robolectric tests of the service page in MainActivity, where a city, a school and a goods source
 * are picked and the next button opens the pickup submit form. They check the order of the checks
 * behind next, that the picks carry over to a fresh MainActivity, and that a backend refusal shows
 * a dialog whose confirm button opens a page chosen by the refusal and where it came from. The
 * helpers open the page with earlier intents drained, read text views, and wait for the next
 * started intent.
 */
package com.quadavik.kangaroo.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.JsonParser;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.main.me.ui.LoginActivity;
import com.quadavik.kangaroo.main.me.ui.ShareActivity;
import com.quadavik.kangaroo.main.others.MainActivity;
import com.quadavik.kangaroo.main.service.ui.SubmitProxyOrderActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The service page (page 2 of MainActivity's pager). */
public class ServiceFragmentTest extends PickupTestBase {
    static MainActivity servicePage() throws Exception {
        MainActivity m = launch(MainActivity.class);
        click(m, R.id.tv_service);
        settle();
        while (nextStarted() != null) ;
        return m;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the class name of the next started intent, or its data string when it has no
     * component, as for a web link.
     */
    static String started() throws Exception {
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = nextStarted()) != null);
        return i[0].getComponent() != null ? i[0].getComponent().getClassName() : i[0].getDataString();
    }

    @Test
    public void choicesOpenTheFormAndAreRememberedForTheNextStart() throws Exception {
        login(RICH, PASSWORD);
        MainActivity m = servicePage();
        click(m, R.id.rl_city);
        // Picking a city resets the school to 请选择.
        pick("长春");
        assertEquals("请选择", text(m, R.id.tv_school));
        click(m, R.id.rl_school);
        // After the city pick, the school picker has a single entry.
        assertEquals(1, picker().getCount());
        pick("长春信息技术职业学院");
        // The school's notice loads after the pick, so the test waits for it.
        waitFor(() -> text(m, R.id.tv_school_notice).equals("每天12:00-16:00代取，送到宿舍楼下。"));
        click(m, R.id.rl_goods_source);
        pick("非校园微递上购买的商品");
        assertEquals("非校园微递上购买的商品", text(m, R.id.tv_source));
        click(m, R.id.btn_next);
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = nextStarted()) != null);
        assertEquals(SubmitProxyOrderActivity.class.getName(), i[0].getComponent().getClassName());
        assertEquals("长春信息技术职业学院", i[0].getStringExtra("school"));
        // The source 非校园微递上购买的商品 is passed to the form as type 1.
        assertEquals(1, i[0].getIntExtra("type", -1));

        // A fresh MainActivity shows the same city and school and loads the notice again, so the
        // picks are stored outside the activity.
        MainActivity next = servicePage();
        assertEquals("长春", text(next, R.id.tv_city));
        assertEquals("长春信息技术职业学院", text(next, R.id.tv_school));
        waitFor(() -> text(next, R.id.tv_school_notice).startsWith("每天12:00-16:00"));
        click(next, R.id.rl_school);
        // The school list is still limited by the remembered city.
        assertEquals(1, picker().getCount());
    }

    @Test
    public void nextChecksSchoolThenSourceThenLoginThenNetwork() throws Exception {
        MainActivity m = servicePage();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // The network is removed first, yet the missing school is reported before it, which shows
        // the order of the checks.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(m, R.id.btn_next);
        assertEquals("请先选择所在学校", toast());
        backend.stop(); // the school's notice fails to load
        click(m, R.id.rl_school);
        pick("天津工业大学");
        // The failed notice load raises a dialog that must be dismissed before the test goes on.
        waitFor(() -> shown(NormalDialog.class) != null);
        press(shown(NormalDialog.class), "取消");
        backend = BackendServer.start(BackendServer.DEFAULT_PORT);
        click(m, R.id.btn_next);
        assertEquals("请先选择商品来源", toast());
        assertNull(nextStarted());
        click(m, R.id.rl_goods_source);
        pick("校园微递购买的商品");
        click(m, R.id.btn_next);
        // With a school and a source set but no login, next opens the login screen.
        assertEquals(LoginActivity.class.getName(), started());
        login(RICH, PASSWORD);
        click(m, R.id.btn_next);
        // Logged in but offline, next shows a toast and starts nothing; no dialog appears.
        assertEquals("您已经进入没有网络的异次元", toast());
        settle();
        assertNull(nextStarted());
        assertNull(shown(NormalDialog.class));
        shadowOf(cm).setActiveNetworkInfo(online);
        click(m, R.id.btn_next);
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = nextStarted()) != null);
        assertEquals(SubmitProxyOrderActivity.class.getName(), i[0].getComponent().getClassName());
        assertEquals("天津工业大学", i[0].getStringExtra("school"));
    }

    /** Waits for the refusal dialog and checks it shows the backend's message and code. */
    static NormalDialog refusal(String message) throws Exception {
        waitFor(() -> shown(NormalDialog.class) != null);
        NormalDialog d = shown(NormalDialog.class);
        assertTrue(texts(d.getWindow().getDecorView()).contains(message));
        return d;
    }

    /**
     * Picks a school, settles, picks a source, presses next and returns the refusal dialog once it
     * shows.
     */
    static NormalDialog next(MainActivity m, String school, String source, String message) throws Exception {
        click(m, R.id.rl_school);
        pick(school);
        settle();
        click(m, R.id.rl_goods_source);
        pick(source);
        click(m, R.id.btn_next);
        return refusal(message);
    }

    @Test
    public void refusalsShowTheBackendMessageAndTheSecondButtonActsOnTheCode() throws Exception {
        login(RICH, PASSWORD);
        MainActivity m = servicePage();
        click(m, R.id.rl_school);
        pick("天津职业技术师范大学");
        // Picking an unopened school raises refusal 11601 on its own, before next is pressed.
        NormalDialog d = refusal("该学校暂未开通代取服务(11601)");
        press(d, "取消");
        assertFalse(d.isShowing());
        assertNull(nextStarted());
        click(m, R.id.rl_school);
        pick("天津职业技术师范大学");
        // Confirming 11601 after the school pick opens a web page.
        press(refusal("该学校暂未开通代取服务(11601)"), "确定");
        assertEquals("http://q.eqxiu.com/s/XwplkZiW", started());
        click(m, R.id.rl_goods_source);
        pick("校园微递购买的商品");
        click(m, R.id.btn_next);
        // The same code coming from the next button only closes on confirm and opens nothing, so
        // the confirm action also depends on where the refusal came from.
        d = refusal("该学校暂未开通代取服务(11601)");
        press(d, "确定");
        assertFalse(d.isShowing());
        assertNull(nextStarted());

        // Code 11701 opens the same web page on confirm.
        press(next(m, "天津理工大学", "校园微递购买的商品", "该学校代取点暂停服务(11701)"), "确定");
        assertEquals("http://q.eqxiu.com/s/XwplkZiW", started());

        // With this one order from another user dated today, next at that school is refused with
        // 11702, and confirm opens a different page.
        held("orders").add(new JsonParser().parse("{orderId:90,userId:'10002',school:'天津外国语大学',type:0,state:100,orderTime:'"
                + LocalDate.now() + " 08:00:00'}").getAsJsonObject());
        press(next(m, "天津外国语大学", "校园微递购买的商品", "今日代取名额已满，明天再来吧(11702)"), "确定");
        assertEquals("http://viewer.maka.im/k/A3N2C6O2", started());

        // A user with too few credits gets 11706, whose confirm opens the share screen.
        login(POOR, PASSWORD);
        press(next(m, "天津工业大学", "非校园微递上购买的商品", "微金币不足30，分享可以获得微金币(11706)"), "确定");
        assertEquals(ShareActivity.class.getName(), started());
    }
}
