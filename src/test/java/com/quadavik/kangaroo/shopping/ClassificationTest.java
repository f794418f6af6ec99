/*
 * Robolectric test of the classification page in MainActivity: a left list of tabs and a right
 * list of sections that follow each other, with tiles in the sections that start goods lists or
 * favourite collections. selectedTab() finds the single tab drawn in red, so the test can check
 * which tab follows a tap or a scroll and that the selection survives a recreate.
 */
package com.quadavik.kangaroo.shopping;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.main.others.MainActivity;
import com.quadavik.kangaroo.main.shopping.ui.FavoriteItemListActivity;
import com.quadavik.kangaroo.main.shopping.ui.PortItemsListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class ClassificationTest extends ShoppingBase {
    /**
     * Set inside the test from the page's views; selectedTab() reads left, so left must be
     * assigned first.
     */
    private RecyclerView left, right;

    /**
     * Returns the adapter position of the single red tab among the laid-out children, or -1 when
     * none is red; a second red tab fails the assertion.
     */
    private int selectedTab() {
        int selected = -1;
        for (int i = 0; i < left.getChildCount(); i++) {
            if (((TextView) left.getChildAt(i)).getCurrentTextColor() == Color.RED) {
                assertEquals("one tab selected", -1, selected);
                selected = left.getChildAdapterPosition(left.getChildAt(i));
            }
        }
        return selected;
    }

    /** Tabs and sections follow each other; tiles open goods lists or favourite collections. */
    @Test
    public void tabsSectionsAndTiles() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        click(main, R.id.tv_classification);
        idle(1000);
        left = main.findViewById(R.id.rv_left);
        right = main.findViewById(R.id.rv_right);
        LinearLayoutManager lm = (LinearLayoutManager) right.getLayoutManager();
        // Tab 2 scrolls the sections so that item 6 is the first visible one, and tab 1 later
        // gives item 3, so each tab jumps to its own section.
        tapIn(left, item(left, 2));
        idle(100);
        assertEquals(6, lm.findFirstVisibleItemPosition());
        assertEquals(2, selectedTab());
        // The left and right tiles of item 7 open goods lists by category id, 1 and 10.
        tapIn(right, item(right, 7).findViewById(R.id.iv_right_left));
        assertEquals(1, started(PortItemsListActivity.class).getIntExtra("cid", 0));
        tapIn(right, item(right, 7).findViewById(R.id.iv_right_right));
        assertEquals(10, started(PortItemsListActivity.class).getIntExtra("cid", 0));
        tapIn(left, item(left, 1));
        idle(100);
        assertEquals(3, lm.findFirstVisibleItemPosition());
        assertEquals(1, selectedTab());
        // A middle tile opens a favourite collection by its id.
        tapIn(right, item(right, 4).findViewById(R.id.iv_right_mid));
        assertEquals(3925105L, started(FavoriteItemListActivity.class).getLongExtra("favoriteId", 0));
        // Scrolling the sections to the top selects tab 0 without any tap.
        scrollAll(right, -1);
        assertEquals(0, selectedTab());
        tapIn(right, item(right, 1).findViewById(R.id.iv_right_right));
        Intent intent = started(PortItemsListActivity.class);
        // This tile passes a classification extra instead of a cid.
        assertEquals(2, intent.getIntExtra("classification", 0));
        // At the bottom of the sections, tab 3 becomes selected.
        scrollAll(right, 1);
        assertEquals(3, selectedTab());

        c.recreate(); // e.g. the screen turned: the page is built anew
        click(c.get(), R.id.tv_classification);
        idle(1000);
        // left is looked up again because the recreated activity has new views.
        left = c.get().findViewById(R.id.rv_left);
        assertEquals(3, selectedTab()); // the sections keep their place at the end
        tapIn(left, item(left, 1));
        idle(100);
        assertEquals(1, selectedTab());
    }
}
