/*
 * Robolectric tests of the recommendation cards in MainActivity, a SwipeFlingAdapterView whose
 * adapter item 0 is the top card. start() launches the activity and finds the card view; each test
 * then waits for cards from the backend and taps, drags or retries. The tests check that taps open
 * the voucher page, that a short drag springs back while a long one flings the card to its side
 * and drops it from the adapter, and that the no-network and no-data panels retry.
 */
package com.quadavik.kangaroo.shopping;

import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.bean.PortItem;
import com.quadavik.kangaroo.main.others.MainActivity;
import com.quadavik.kangaroo.main.shopping.ui.GoodsVoucherActivity;
import com.quadavik.kangaroo.view.flingswipe.SwipeFlingAdapterView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecommendTest extends ShoppingBase {
    private MainActivity main;
    private SwipeFlingAdapterView cards;

    /**
     * The item on the top card; after a fling it is the next item, because the adapter drops flung
     * items.
     */
    private PortItem top() {
        return (PortItem) cards.getAdapter().getItem(0);
    }

    /**
     * main and cards are set per test, so each test calls start() before using them.
     */
    private void start() throws Exception {
        main = launch(MainActivity.class);
        cards = main.findViewById(R.id.frame);
    }

    /** The cards come from the backend; a tap on the card or on "detail" opens its voucher page. */
    @Test
    public void cardsOpenTheVoucherPage() throws Exception {
        start();
        waitFor(() -> cards.getChildCount() > 0);
        View card = cards.getSelectedView();
        PortItem item = top();
        assertTrue(texts(card).contains(item.getTitle()));
        // The price is matched as String.valueOf of the item's price.
        assertTrue(texts(card).contains(String.valueOf(item.getPrice())));
        Rect shown = new Rect();
        View price = card.findViewById(R.id.tv_goods_real_price);
        // The real price must be fully visible on the card.
        assertTrue(price.getGlobalVisibleRect(shown) && shown.height() == price.getHeight());
        tap(card, card.getWidth() / 2f, card.getHeight() / 2f);
        assertEquals(item.getTitle(), ((PortItem) started(GoodsVoucherActivity.class).getSerializableExtra("portItem")).getTitle());
        // The detail button opens the voucher page for the same top item.
        click(main, R.id.tv_detail);
        assertEquals(item.getGoodsId(), ((PortItem) started(GoodsVoucherActivity.class).getSerializableExtra("portItem")).getGoodsId());
    }

    /** A short drag springs back; past the threshold the card leaves to the side it was flung, and the next one is on top. */
    @Test
    public void cardsFlungLeftAndRight() throws Exception {
        start();
        waitFor(() -> cards.getChildCount() > 0);
        // The count before any fling; after two flings it must be count - 2, as checked at the
        // end.
        int count = cards.getAdapter().getCount();
        PortItem first = top(), second = (PortItem) cards.getAdapter().getItem(1);
        View card = cards.getSelectedView();
        float w = cards.getWidth();
        // A leftward drag of one eighth of the width stays under the fling threshold, so the card
        // returns to x 0 and stays on top.
        drag(card, w / 2, 100, -w / 8, 0);
        idle(500);
        assertSame(card, cards.getSelectedView());
        assertEquals(0f, card.getTranslationX(), 0.01f);
        // A drag of half the width passes the threshold: the card moves beyond -w/2 and item 1
        // becomes the top.
        drag(card, w / 2, 100, -w / 2, 0);
        idle(500);
        assertTrue(card.getTranslationX() < -w / 2);
        assertSame(second, top());
        View next = cards.getSelectedView();
        assertNotSame(card, next);
        assertTrue(texts(next).contains(second.getTitle()));
        // A rightward fling works the same way for the next card.
        drag(next, w / 2, 100, w / 2, 0);
        idle(500);
        assertTrue(next.getTranslationX() > w / 2);
        assertEquals(count - 2, cards.getAdapter().getCount());
        assertTrue(texts(cards.getSelectedView()).contains(top().getTitle()));
        // Identity compare: the new top is neither of the flung items.
        assertTrue(first != top() && second != top());
    }

    /** No network shows its panel; a retry with the backend down shows the no-data panel; a retry with it up shows cards. */
    @Test
    public void panelsRetry() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Offline with the backend stopped before launch, so the first load shows the no-network
        // panel.
        shadowOf(cm).setActiveNetworkInfo(null);
        backend.stop();
        start();
        View noNet = main.findViewById(R.id.ll_no_network), noData = main.findViewById(R.id.ll_no_data);
        assertEquals(View.VISIBLE, noNet.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_data_view).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Retrying with the network back but the backend down ends on the no-data panel.
        noNet.performClick();
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        backend = BackendServer.start(BackendServer.DEFAULT_PORT);
        // With the backend up, a retry from the no-data panel fills the cards and hides both
        // panels.
        noData.performClick();
        waitFor(() -> cards.getChildCount() > 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_data_view).getVisibility());
        assertEquals(View.GONE, noData.getVisibility());
        assertEquals(View.GONE, noNet.getVisibility());
    }
}
