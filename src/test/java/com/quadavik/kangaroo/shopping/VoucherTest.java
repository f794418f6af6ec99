/*
 * Drives the goods voucher screen under Robolectric. One test reaches it from the port-items list
 * by tapping the first row, checks each shown field against the item carried in the intent, then
 * follows the buy, voucher and close buttons. The other launches it directly with hand-built items
 * to pin down which link buy opens, and once with no item at all.
 */
package com.quadavik.kangaroo.shopping;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.bean.PortItem;
import com.quadavik.kangaroo.main.shopping.ui.GoodsVoucherActivity;
import com.quadavik.kangaroo.main.shopping.ui.PortItemsListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VoucherTest extends ShoppingBase {
    private static String text(GoodsVoucherActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String buy(String aliClick) {
        // The ternary yields a null String, which concatenation turns into the bare JSON token
        // null, so Gson leaves aliClick unset; otherwise the link is single-quoted, which Gson's
        // lenient reading accepts just as it accepts the unquoted keys.
        PortItem item = new Gson().fromJson("{goodsId:42,title:'x',aliClick:" + (aliClick == null ? null : "'" + aliClick + "'") + "}", PortItem.class);
        GoodsVoucherActivity voucher = launch(GoodsVoucherActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsVoucherActivity.class).putExtra("portItem", item));
        click(voucher, R.id.btn_buy);
        // Each buy tap must start an ACTION_VIEW intent, and its data string is the link the
        // button chose.
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    /** The voucher page shows the tapped item; "buy" opens the item, "voucher" its voucher link, close leaves. */
    @Test
    public void voucherPageShowsAndBuys() throws Exception {
        PortItemsListActivity list = launch(PortItemsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PortItemsListActivity.class).putExtra("cid", 6));
        RecyclerView rv = list.findViewById(R.id.rv_goods_list);
        waitFor(() -> rv.getAdapter() != null);
        // Tapping the first row should start GoodsVoucherActivity; open checks that class name on
        // the next started intent and builds the activity from it.
        tapIn(rv, item(rv, 0));
        GoodsVoucherActivity voucher = open(GoodsVoucherActivity.class);
        PortItem item = (PortItem) voucher.getIntent().getSerializableExtra("portItem");
        assertEquals(item.getTitle(), text(voucher, R.id.tv_goods_title));
        assertEquals(item.getIntroduce(), text(voucher, R.id.tv_goods_introduce));
        assertEquals(String.valueOf(item.getPrice()), text(voucher, R.id.tv_goods_price));
        assertEquals(String.valueOf(item.getOrgPrice()), text(voucher, R.id.tv_org_price));
        assertEquals(String.valueOf(item.getSalesNum()), text(voucher, R.id.tv_sales_num));
        click(voucher, R.id.btn_buy);
        String bought = nextStarted().getDataString();
        // The listed item's aliClick may or may not qualify, so either that link itself or the
        // id-based URL ending in ?id=goodsId passes.
        assertTrue(bought.equals(item.getAliClick()) || bought.endsWith("?id=" + item.getGoodsId()));
        click(voucher, R.id.btn_voucher);
        assertEquals(item.getQuanLink(), nextStarted().getDataString());
        click(voucher, R.id.iv_close);
        assertTrue(voucher.isFinishing());
    }

    /** "buy" goes by item id when aliClick is missing or longer than 33 characters, else by that link; no item closes. */
    @Test
    public void buyBranchesOnAliClickLength() throws Exception {
        String by33 = "https://s.click.taobao.com/t12345", by34 = by33 + "6", byId = "https://item.taobao.com/item.htm?id=42";
        // Guards the boundary: by33 is exactly 33 characters and must be kept as is, while by34
        // (one longer) and a missing link both give the item URL for goodsId 42.
        assertEquals(33, by33.length());
        assertEquals(by33, buy(by33));
        assertEquals(byId, buy(by34));
        assertEquals(byId, buy(null));
        // With no portItem extra, the page shows the failure toast and finishes.
        GoodsVoucherActivity empty = launch(GoodsVoucherActivity.class);
        assertEquals("加载失败！", toast());
        assertTrue(empty.isFinishing());
    }
}
