/*
 * Robolectric tests of a favourite collection list and the goods detail page it opens. The list is
 * launched with a favoriteId extra, loads pages of 20 up to the collection's total, and starts the
 * detail page with the tapped FavoriteItem as an extra. The detail page then builds a buy intent
 * from that item. The tests use the number of dialogs shown so far as a count of requests.
 */
package com.quadavik.kangaroo.shopping;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.bean.FavoriteItem;
import com.quadavik.kangaroo.main.shopping.ui.FavoriteItemListActivity;
import com.quadavik.kangaroo.main.shopping.ui.GoodsDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class FavoriteTest extends ShoppingBase {
    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** A collection shows its title and goods, page by page to its total; a tap opens the detail page. */
    @Test
    public void collectionPagesAndOpensDetail() throws Exception {
        FavoriteItemListActivity list = launch(FavoriteItemListActivity.class, intent(FavoriteItemListActivity.class).putExtra("favoriteId", 3925091L));
        RecyclerView rv = list.findViewById(R.id.rv_favorite_item);
        waitFor(() -> rv.getAdapter() != null);
        assertEquals("宿舍", ((TextView) list.findViewById(R.id.tv_actionbar_title)).getText().toString());
        // The first page holds 20 of the 23 items in collection 3925091.
        assertEquals(20, rv.getAdapter().getItemCount());
        // The number of dialogs shown so far, so the test can check that exactly one more page was
        // requested.
        int requests = ShadowDialog.getShownDialogs().size();
        scrollAll(rv, 1);
        // The second page brings in the last 3 items.
        waitFor(() -> rv.getAdapter().getItemCount() == 23);
        // Scrolling to the end a second time loads nothing: the count stays at 23 and only one
        // dialog was added in all.
        scrollAll(rv, 1);
        settle();
        assertEquals(23, rv.getAdapter().getItemCount());
        assertEquals(requests + 1, ShadowDialog.getShownDialogs().size());
        FavoriteItem last = (FavoriteItem) ((BaseQuickAdapter) rv.getAdapter()).getItem(22);
        // Row 22 shows its item's title.
        assertTrue(texts(item(rv, 22)).contains(last.getTitle()));
        tapIn(rv, item(rv, 22));
        // The detail page receives the item as a serializable extra; it is matched by num_iid.
        assertEquals(last.getNum_iid(), ((FavoriteItem) started(GoodsDetailActivity.class).getSerializableExtra("favoriteItem")).getNum_iid());
    }

    /** The detail page shows the item and buys it by its link, or by its id when the link is missing or long. */
    @Test
    public void detailShowsAndBuys() throws Exception {
        FavoriteItemListActivity list = launch(FavoriteItemListActivity.class, intent(FavoriteItemListActivity.class).putExtra("favoriteId", 3925110L));
        RecyclerView rv = list.findViewById(R.id.rv_favorite_item);
        waitFor(() -> rv.getAdapter() != null);
        tapIn(rv, item(rv, 0));
        GoodsDetailActivity detail = open(GoodsDetailActivity.class);
        FavoriteItem item = (FavoriteItem) detail.getIntent().getSerializableExtra("favoriteItem");
        assertEquals(item.getTitle(), ((TextView) detail.findViewById(R.id.tv_detail_title)).getText().toString());
        assertEquals(item.getZk_final_price(), ((TextView) detail.findViewById(R.id.tv_detail_price)).getText().toString());
        assertNotNull(((SimpleDraweeView) detail.findViewById(R.id.iv_detail_pic)).getController());
        Rect shown = new Rect();
        View button = detail.findViewById(R.id.btn_detail_buy);
        // The buy button must be fully on screen, meaning its visible rect is as tall as the
        // button.
        assertTrue("buy button inside the window", button.getGlobalVisibleRect(shown) && shown.height() == button.getHeight());
        click(detail, R.id.btn_detail_buy);
        // With a usable click_url, buying opens that link.
        assertEquals(item.getClick_url(), nextStarted().getDataString());
        // A null link and a link with an e= parameter both fall back to the item page built from
        // num_iid 77.
        String[] links = {null, "https://s.click.taobao.com/t?e=m%3D2%26s%3Dxyz"};
        for (String link : links) {
            // click_url is written either as bare null or as a quoted string, so Gson yields a
            // null field or the link.
            FavoriteItem other = new Gson().fromJson("{num_iid:77,title:'x',click_url:" + (link == null ? null : "'" + link + "'") + "}", FavoriteItem.class);
            detail = launch(GoodsDetailActivity.class, intent(GoodsDetailActivity.class).putExtra("favoriteItem", other));
            click(detail, R.id.btn_detail_buy);
            Intent buy = nextStarted();
            assertEquals(Intent.ACTION_VIEW, buy.getAction());
            assertEquals("https://item.taobao.com/item.htm?id=77", buy.getDataString());
        }
        // Without an item extra, the page shows a load-failure toast and finishes.
        detail = launch(GoodsDetailActivity.class, intent(GoodsDetailActivity.class));
        assertEquals("加载失败！", toast());
        assertTrue(detail.isFinishing());
    }
}
