/*
 * Robolectric tests of the goods list screen, which is launched with one of three extras:
 * classification or cid as an int, or search as a string. openList() builds that intent, launches
 * the screen and waits for either an adapter or the no-data panel, so it also serves empty
 * searches; shown() reads the adapter's data for checks. The tests cover a list's title and items,
 * the search page that produces the search extra, paging to the total with a pull-to-refresh
 * reset, and the empty panel.
 */
package com.quadavik.kangaroo.shopping;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.bean.PortItem;
import com.quadavik.kangaroo.main.others.MainActivity;
import com.quadavik.kangaroo.main.shopping.ui.GoodsVoucherActivity;
import com.quadavik.kangaroo.main.shopping.ui.PortItemsListActivity;
import com.quadavik.kangaroo.main.shopping.ui.SearchActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GoodsListTest extends ShoppingBase {
    private PortItemsListActivity list;
    private RecyclerView rv;

    private void openList(String key, Object value) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PortItemsListActivity.class);
        // value must be a String or an Integer; any other type throws ClassCastException at the
        // cast.
        if (value instanceof String) intent.putExtra(key, (String) value); else intent.putExtra(key, (Integer) value);
        list = launch(PortItemsListActivity.class, intent);
        rv = list.findViewById(R.id.rv_goods_list);
        // Waits for whichever appears first, the data or the no-data panel.
        waitFor(() -> rv.getAdapter() != null || list.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        idle(0);
    }

    @SuppressWarnings("unchecked")
    private List<PortItem> shown() {
        // Unchecked cast, because the adapter's generic types are lost at runtime.
        return ((BaseQuickAdapter<PortItem, ?>) rv.getAdapter()).getData();
    }

    /**
     * Title of the PortItem that was sent to the voucher page.
     */
    private static String title(Intent intent) {
        return ((PortItem) intent.getSerializableExtra("portItem")).getTitle();
    }

    /** A list type shows its goods under its title; a tap opens the voucher page with that item. */
    @Test
    public void listTypeShowsGoodsAndOpensVoucher() throws Exception {
        // Classification 3 is the 9.9 list, so every shown price must be at most 9.9.
        openList("classification", 3);
        assertEquals("9.9包邮", ((TextView) list.findViewById(R.id.tv_actionbar_title)).getText().toString());
        assertTrue(shown().size() > 0);
        for (PortItem p : shown()) assertTrue(p.getPrice() <= 9.9);
        assertTrue(texts(item(rv, 1)).contains(shown().get(1).getTitle()));
        tapIn(rv, item(rv, 1));
        assertEquals(shown().get(1).getTitle(), title(started(GoodsVoucherActivity.class)));
    }

    /** The search icon opens the search page; an empty word is refused; a word opens its results. */
    @Test
    public void searchOpensResults() throws Exception {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.iv_search);
        SearchActivity search = open(SearchActivity.class);
        // Go with no word shows a toast and starts nothing.
        click(search, R.id.tv_search_go);
        assertEquals("请输入要搜索的商品", toast());
        assertNull(nextStarted());
        // The spaces around the word are trimmed, so the extra carries the bare word.
        type(search, R.id.et_search_word, " 连衣裙 ");
        ((TextView) search.findViewById(R.id.et_search_word)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = started(PortItemsListActivity.class);
        assertEquals("连衣裙", intent.getStringExtra("search"));
        list = launch(PortItemsListActivity.class, intent);
        rv = list.findViewById(R.id.rv_goods_list);
        waitFor(() -> rv.getAdapter() != null);
        assertEquals("连衣裙的搜索结果", ((TextView) list.findViewById(R.id.tv_actionbar_title)).getText().toString());
        assertTrue(shown().size() > 0);
        for (PortItem p : shown()) assertTrue(p.getTitle().contains("连衣裙"));
    }

    /** Scrolling to the end loads pages until the total, then stops; a pull from the top starts again at page 1. */
    @Test
    public void loadMoreEndsAtTotalAndRefreshResets() throws Exception {
        openList("cid", 1);
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Requests are counted through the shown dialogs.
        int requests = dialogs.size();
        PortItem firstOfPage1 = shown().get(0);
        // cid 1 has 26 goods: a page of 20, then 6.
        assertEquals(20, shown().size());
        scrollAll(rv, 1);
        waitFor(() -> shown().size() == 26);
        idle(0);
        // A further scroll at the total loads nothing, which leaves one extra dialog.
        scrollAll(rv, 1);
        settle();
        assertEquals(26, shown().size());
        assertEquals(requests + 1, dialogs.size());
        PortItemsListActivity first = list;
        RecyclerView firstRv = rv;
        openList("search", "没有这种商品"); // another list screen opened over it, then left
        // Both fields are restored by hand, since openList() overwrote them.
        list = first;
        rv = firstRv;
        // The refresh is detected by a new adapter replacing this one.
        RecyclerView.Adapter old = rv.getAdapter();
        scrollAll(rv, -1);
        SwipeRefreshLayout srl = list.findViewById(R.id.srl_port_item_list);
        // Back at the top, a downward drag from y 50 to 400 starts the pull.
        drag(srl, srl.getWidth() / 2f, 50, 0, 400);
        assertTrue(srl.isRefreshing());
        // The spinner tells its listener when its view animation ends on a drawn frame; Robolectric draws none
        // (without native graphics), so the listener the layout holds is told here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is private in SwipeRefreshLayout, so reflection reads it.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        idle(1000);
        waitFor(() -> rv.getAdapter() != old);
        assertEquals(20, shown().size());
        // The list is back on page 1: 20 rows led by the same first item, and the spinner has
        // stopped.
        assertEquals(firstOfPage1.getGoodsId(), shown().get(0).getGoodsId());
        assertFalse(srl.isRefreshing());
    }

    /** An empty result shows the no-data panel instead of the list. */
    @Test
    public void emptyResultShowsNoData() throws Exception {
        // A search that matches nothing shows the no-data panel and hides the list.
        openList("search", "没有这种商品");
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.ll_data).getVisibility());
    }
}
