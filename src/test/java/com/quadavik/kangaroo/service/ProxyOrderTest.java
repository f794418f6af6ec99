/*
 * Robolectric tests drive the pickup-order screens end to end: the submit form, which is launched
 * with a school and a type extra, the logged-in user's order list, and the edit screen opened from
 * a card. Each test logs in, works the views through helpers from PickupTestBase, then checks
 * toasts, the next started intent, and the order and user rows that held() returns, so each UI
 * step is judged by what it stored. The static helpers put text on the clipboard, read text views,
 * space submit taps past the double-tap guard, and wait for the order list to reach a given count.
 */
package com.quadavik.kangaroo.service;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.labelview.LabelView;
import com.google.gson.JsonObject;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.bean.ProxyOrder;
import com.quadavik.kangaroo.main.service.ui.ProxyOrderActivity;
import com.quadavik.kangaroo.main.service.ui.SubmitProxyOrderActivity;
import com.quadavik.kangaroo.main.service.ui.UpdateProxyOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The 1200dp height matters to card(), because findViewByPosition only finds rows that are laid
 * out, so a shorter screen could leave the later cards null.
 */
@Config(qualifiers = "h1200dp")
/** Submit a pickup order, my orders (flip, edit, cancel, give up, call), edit an order. */
public class ProxyOrderTest extends PickupTestBase {
    /**
     * Puts plain text on the application clipboard, which the tests then paste into the forms
     * through their paste buttons.
     */
    static void copy(String text) {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("letter", text));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Wall-clock time of the previous submit() tap, shared by every test in the class; it starts
     * at 0, so the first tap never waits.
     */
    static long lastTap;

    /** A tap on submit at a user's pace: more than 500 ms (the double-tap guard) after the last one. */
    static void submit(Activity a) throws Exception {
        // Compares System.currentTimeMillis, so this waits in real time; a bare click() skips the
        // wait and can land inside the 500 ms window.
        waitFor(() -> System.currentTimeMillis() - lastTap > 500);
        click(a, R.id.btn_submit);
        // Stamped after the click, so the next submit() measures from this tap.
        lastTap = System.currentTimeMillis();
    }

    /**
     * The type decides which fields the form requires, as the two submit tests show: type 1 hides
     * the order-number row, and type 0 asks for an order number and checks its format.
     */
    static SubmitProxyOrderActivity form(int type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SubmitProxyOrderActivity.class);
        return launch(SubmitProxyOrderActivity.class, i.putExtra("school", "天津工业大学").putExtra("type", type));
    }

    @Test
    public void submitStoresTheOrderAndOpensTheList() throws Exception {
        login(RICH, PASSWORD);
        SubmitProxyOrderActivity a = form(1);
        // With type 1 the order-number row is hidden, so this submit never asks for it.
        assertEquals(View.GONE, a.findViewById(R.id.ll_order_id).getVisibility());
        type(a, R.id.et_name, "王五");
        type(a, R.id.et_phone, "13712345678");
        type(a, R.id.et_address, "东区3号楼101");
        copy("【菜鸟驿站】顺丰包裹到了，取件码5-6-7 请代取");
        click(a, R.id.tv_letter_paste);
        // The submit form keeps the pasted text whole, trailing request included, unlike the edit
        // screen's paste further down.
        assertEquals("【菜鸟驿站】顺丰包裹到了，取件码5-6-7 请代取", text(a, R.id.et_letter));
        submit(a);
        waitFor(() -> "代取单提交成功".equals(toast()));
        assertTrue(a.isFinishing());
        assertEquals(ProxyOrderActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The new order is taken as the last row of the held orders.
        JsonObject o = held("orders").get(held("orders").size() - 1);
        // The fields are joined into one string so that a mismatch shows every value at once;
        // express is the name from the letter's leading brackets, and 100 is the state that a new
        // order has in these tests.
        assertEquals("10001|王五|13712345678|东区3号楼101|菜鸟驿站|100|1", o.get("userId").getAsString() + "|" + o.get("receiver").getAsString()
                + "|" + o.get("phone").getAsString() + "|" + o.get("address").getAsString() + "|" + o.get("express").getAsString()
                + "|" + o.get("state").getAsInt() + "|" + o.get("type").getAsInt());
        // After this type 1 order the credits read 70, while the type 0 order in the next test
        // leaves them at 100.
        assertEquals(70, held("users", "userId", "10001").get("credits").getAsInt());
    }

    @Test
    public void submitChecksFieldsGuardsDoubleTapsAndRemembersTheReceiver() throws Exception {
        login(RICH, PASSWORD);
        SubmitProxyOrderActivity a = form(0);
        // The row count from before, so the test can check that exactly one order is added even
        // though submit is tapped twice.
        int before = held("orders").size();
        // Each step is an input followed by the toast expected on submit. An empty first entry
        // submits the blank form, "id:value" types into the view with that id name, and
        // "paste:value" copies the value and taps the goods paste button. The steps give the order
        // of the checks: name, phone, address, phone format, order number, its format, then the
        // letter.
        String[][] steps = {{"", "请填写收件人姓名"}, {"et_name:赵六", "请填写手机号"}, {"et_phone:123", "请填写宿舍地址"},
                {"et_address:南区8号楼", "手机号不合法"}, {"et_phone:13612345678", "请填写商品淘宝订单号"},
                {"et_order_id:12a", "商品淘宝订单号格式错误"}, {"paste:1707010009", "请填写快递信"}};
        for (String[] s : steps) {
            // substring(6) drops the "paste:" prefix.
            if (s[0].startsWith("paste:")) {
                copy(s[0].substring(6));
                click(a, R.id.tv_good_paste);
            } else if (!s[0].isEmpty()) {
                // split(":") assumes the value has no colon; getIdentifier maps a name such as
                // et_name to its R.id and returns 0 when no such id exists.
                String[] f = s[0].split(":");
                type(a, a.getResources().getIdentifier(f[0], "id", a.getPackageName()), f[1]);
            }
            submit(a);
            assertEquals(s[1], toast());
        }
        // The goods paste put the copied digits into the order-number field.
        assertEquals("1707010009", text(a, R.id.et_order_id));
        type(a, R.id.et_letter, "包裹到了，取件码1-1-1");
        submit(a);
        click(a, R.id.btn_submit);
        waitFor(() -> "代取单提交成功".equals(toast()));
        // Gives any request from the second tap time to land before the rows are counted.
        settle();
        assertEquals(before + 1, held("orders").size());
        JsonObject o = held("orders").get(before);
        // With no bracketed name in the letter, express is stored as 其他. state is a JsonElement
        // here, so its string form "100" is compared.
        assertEquals("其他|1707010009|100", o.get("express").getAsString() + "|" + o.get("goodsId").getAsLong() + "|" + o.get("state"));
        assertEquals(100, held("users", "userId", "10001").get("credits").getAsInt());

        // A new form comes prefilled with the receiver, phone and address last used.
        SubmitProxyOrderActivity again = form(0);
        assertEquals("赵六|13612345678|南区8号楼", text(again, R.id.et_name) + "|" + text(again, R.id.et_phone) + "|" + text(again, R.id.et_address));
    }

    /**
     * Waits until the adapter reports exactly count rows, then lets 100 ms pass before returning.
     * A count that stays higher or lower keeps it waiting.
     */
    static RecyclerView orders(Activity a, int count) throws Exception {
        RecyclerView rv = a.findViewById(R.id.rv_proxy_order);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        pass(100);
        return rv;
    }

    /**
     * Returns null for a position that is not laid out.
     */
    static View card(RecyclerView rv, int position) {
        return rv.getLayoutManager().findViewByPosition(position);
    }

    static String label(View card) {
        return ((LabelView) card.findViewById(R.id.lv_front_order_state)).getText().toString();
    }

    @Test
    public void myOrdersListFlipEditCallAndPage() throws Exception {
        login(RICH, PASSWORD);
        // Built with a controller rather than launch(), so the test can pause and resume the
        // activity at the end.
        ActivityController<ProxyOrderActivity> c = Robolectric.buildActivity(ProxyOrderActivity.class).setup();
        ProxyOrderActivity a = c.get();
        RecyclerView rv = orders(a, 3);
        // Cards 0 to 2 hold the submitted, accepted and finished orders; later checks rely on card
        // 0 being order 3 and card 1 being order 2.
        assertEquals("已提交|已接单|已完成", label(card(rv, 0)) + "|" + label(card(rv, 1)) + "|" + label(card(rv, 2)));
        assertEquals("张三", ((TextView) card(rv, 0).findViewById(R.id.tv_order_receiver)).getText().toString());
        // A submitted order shows no delivery row, and a finished order shows no cancel button.
        assertEquals(View.GONE, card(rv, 0).findViewById(R.id.ll_deliver).getVisibility());
        assertEquals(View.GONE, card(rv, 2).findViewById(R.id.btn_front_cancel_order).getVisibility());

        View front = card(rv, 0).findViewById(R.id.fl_front), back = card(rv, 0).findViewById(R.id.fl_back);
        // Tapping the card body flips it, hiding the front and showing the back; the checks run
        // after 1000 ms.
        tap(rv, card(rv, 0).findViewById(R.id.tv_order_address));
        pass(1000);
        assertEquals(View.GONE, front.getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());
        tap(rv, card(rv, 2).findViewById(R.id.tv_order_address));
        pass(1000);
        assertEquals(View.VISIBLE, card(rv, 2).findViewById(R.id.fl_back).getVisibility());
        // The edit button on the back of card 0 starts the edit screen and passes the whole order
        // as a serializable extra.
        tap(rv, back.findViewById(R.id.btn_back_update_order));
        Intent edit = nextStarted();
        assertEquals(UpdateProxyOrderActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(3, ((ProxyOrder) edit.getSerializableExtra("proxyOrder")).orderId);

        // The call icon asks first: the dialog shows the number, and pressing 确定 starts a tel:
        // intent for it.
        tap(rv, card(rv, 1).findViewById(R.id.iv_call));
        NormalDialog call = shown(NormalDialog.class);
        assertTrue(texts(call.getWindow().getDecorView()).contains("即将拨打电话13700137002"));
        press(call, "确定");
        assertEquals("tel:13700137002", nextStarted().getDataString());

        // Adds 22 copies of order 3 with ids 100 to 121, which makes 25 rows, more than one page
        // holds.
        for (int i = 0; i < 22; i++) {
            JsonObject o = held("orders", "orderId", "3").deepCopy();
            o.addProperty("orderId", 100 + i);
            held("orders").add(o);
        }
        // The refresh reloads the first page of 20 rows.
        a.onRefresh();
        pass(1000);
        rv = orders(a, 20);
        // Scrolling to row 19, the last row of page 1, brings in the remaining 5.
        rv.scrollToPosition(19);
        pass(100);
        orders(a, 25);
        // Row 0 is order 121, the highest id, which matches card 0 having been order 3 before the
        // copies were added.
        assertEquals(121, ((ProxyOrder) ((BaseQuickAdapter) rv.getAdapter()).getData().get(0)).orderId);
        // Pausing and resuming reloads the list back to a single page of 20.
        c.pause().resume();
        orders(a, 20);
    }

    @Test
    public void cancelWhenSubmittedGiveUpWhenAccepted() throws Exception {
        login(RICH, PASSWORD);
        ProxyOrderActivity a = launch(ProxyOrderActivity.class);
        RecyclerView rv = orders(a, 3);
        // Card 0 is the submitted order, so its button cancels it.
        tap(rv, card(rv, 0).findViewById(R.id.btn_front_cancel_order));
        NormalDialog d = shown(NormalDialog.class);
        assertTrue(texts(d.getWindow().getDecorView()).contains("您确认要撤销订单？"));
        // Pressing the negative button leaves order 3 at state 100.
        press(d, "取消");
        settle();
        assertEquals(100, held("orders", "orderId", "3").get("state").getAsInt());
        tap(rv, card(rv, 0).findViewById(R.id.btn_front_cancel_order));
        press(shown(NormalDialog.class), "确定");
        // Confirming moves order 3 to state 104.
        waitFor(() -> held("orders", "orderId", "3").get("state").getAsInt() == 104);
        // The card is looked up again on every poll, because the row view can be rebound after the
        // change.
        waitFor(() -> "已撤销".equals(label(card(orders(a, 3), 0))));

        rv = orders(a, 3);
        // On the accepted order the same button reads 取消订单 and gives the order up rather than
        // cancelling it.
        assertEquals("取消订单", ((TextView) card(rv, 1).findViewById(R.id.btn_front_cancel_order)).getText().toString());
        tap(rv, card(rv, 1).findViewById(R.id.btn_front_cancel_order));
        d = shown(NormalDialog.class);
        assertTrue(texts(d.getWindow().getDecorView()).contains("您确认要取消订单？"));
        press(d, "确定");
        // Giving an order up sets its state to 105.
        waitFor(() -> held("orders", "orderId", "2").get("state").getAsInt() == 105);
        waitFor(() -> "已退单".equals(label(card(orders(a, 3), 1))));
        // The credits still read 100 after both actions.
        assertEquals(100, held("users", "userId", "10001").get("credits").getAsInt());
    }

    @Test
    public void editIsPrefilledPasteCutsBeforeTheAskAndOnlyOpenOrdersChange() throws Exception {
        login(RICH, PASSWORD);
        ProxyOrderActivity list = launch(ProxyOrderActivity.class);
        RecyclerView rv = orders(list, 3);
        // The front's edit button opens the same screen as the one on the back.
        tap(rv, card(rv, 0).findViewById(R.id.btn_front_update_order));
        // Launching with the started intent hands the order extra to the edit screen.
        UpdateProxyOrderActivity a = launch(UpdateProxyOrderActivity.class, nextStarted());
        assertEquals("张三|西区12号楼305|书两本", text(a, R.id.et_name) + "|" + text(a, R.id.et_address) + "|" + text(a, R.id.et_description));
        assertEquals("【韵达快递】您的快递已到西门快递点，取件码3-4-2210", text(a, R.id.et_letter));
        copy("【奥克米】菜鸟驿站包裹，取件码8-8-8 麻烦代取，谢谢");
        click(a, R.id.tv_paste);
        // The edit screen's paste cut the text just before 代取, so the request and everything after
        // it are gone.
        assertEquals("【奥克米】菜鸟驿站包裹，取件码8-8-8 麻烦", text(a, R.id.et_letter));
        // An emptied name fails the same first check as on the submit form.
        type(a, R.id.et_name, "");
        click(a, R.id.btn_submit);
        assertEquals("请填写收件人姓名", toast());
        type(a, R.id.et_name, "李四");
        click(a, R.id.btn_submit);
        waitFor(() -> "代取单修改成功".equals(toast()));
        assertTrue(a.isFinishing());
        JsonObject o = held("orders", "orderId", "3");
        // express now holds the bracketed name from the new letter.
        assertEquals("李四|奥克米|【奥克米】菜鸟驿站包裹，取件码8-8-8 麻烦", o.get("receiver").getAsString() + "|"
                + o.get("express").getAsString() + "|" + o.get("letter").getAsString());

        // A second edit screen launched from the same intent still carries the old order.
        UpdateProxyOrderActivity b = launch(UpdateProxyOrderActivity.class, a.getIntent());
        // The test relies on o being the held row, so this write closes order 3 and the backend
        // refuses the edit with code 11802.
        o.addProperty("state", 104);
        click(b, R.id.btn_submit);
        waitFor(() -> "代取单已关闭，不能修改(11802)".equals(toast()));
    }
}
