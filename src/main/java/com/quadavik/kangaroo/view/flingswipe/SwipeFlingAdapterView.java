/*
 * Card views follow the adapter through a lazy rebuild: adapter changes and finished exits set
 * dataChanged and request layout. onLayout then rebuilds the children from positions 0 up to
 * MAX_VISIBLE and centres each one. Only the top card, position 0, has a touch listener, and its
 * drag state lives in the shared dragging and exiting flags that rebuild and exit also read. This
 * view never edits the adapter; it asks the listener to drop the first item.
 */
package com.quadavik.kangaroo.view.flingswipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A stack of cards: the adapter's first items lie on top of each other, item 0 on top. The top card
 * follows the finger; let go past a quarter of the width it flies out to that side
 * (removeFirstObjectInAdapter, then onLeftCardExit/onRightCardExit), otherwise it springs back.
 * A tap calls onItemClicked; onScroll reports the drag from -1 (left) to 1 (right).
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {
    private static final int MAX_VISIBLE = 4;
    /**
     * Any rebuild that sees six or fewer items calls onAdapterAboutToEmpty with the count: 6
     * triggers it and 7 does not, and it fires again on every such rebuild.
     */
    private static final int MIN_ADAPTER_STACK = 6;
    private static final float ROTATION_DEGREES = 15f;
    private static final int DURATION = 200;

    private Adapter adapter;
    private onFlingListener flingListener;
    private OnItemClickListener itemClickListener;
    private View activeCard;
    private boolean dataChanged = true;
    /**
     * True from a finger down on the top card until up or cancel; a rebuild during that time keeps
     * that card in place.
     */
    private boolean dragging;
    private boolean exiting;
    private final int touchSlop;

    /**
     * Adapter notifications only mark the cards stale; the rebuild itself waits for the next
     * layout pass.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * removeFirstObjectInAdapter must remove item 0 and notify the adapter; otherwise the next
     * rebuild shows the same item on top again.
     */
    public interface onFlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onScroll(float scrollProgressPercent);
    }

    public interface OnItemClickListener {
        void onItemClicked(int itemPosition, Object dataObject);
    }

    public void setFlingListener(onFlingListener flingListener) {
        this.flingListener = flingListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Forces a rebuild even when the new adapter is null, which clears all cards.
        observer.onChanged();
    }

    @Override
    public View getSelectedView() {
        return activeCard;
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rebuild only when the data is stale. Otherwise layout just re-centres the existing
        // children, and drag translation survives because it is applied on top of the layout
        // position.
        if (dataChanged) {
            dataChanged = false;
            rebuild();
        }
        for (int i = 0; i < getChildCount(); i++) {
            layoutChild(getChildAt(i));
        }
    }

    /**
     * Makes the cards again from the adapter; a card being dragged stays on top.
     */
    private void rebuild() {
        int count = adapter == null ? 0 : adapter.getCount();
        // The dragged card is kept only while the adapter still has items; an empty adapter clears
        // everything.
        boolean keepTop = dragging && activeCard != null && count > 0;
        if (keepTop) {
            for (int i = getChildCount() - 1; i >= 0; i--) {
                if (getChildAt(i) != activeCard) {
                    removeViewInLayout(getChildAt(i));
                }
            }
        } else {
            removeAllViewsInLayout();
            activeCard = null;
        }
        int visible = Math.min(count, MAX_VISIBLE);
        for (int i = keepTop ? 1 : 0; i < visible; i++) {
            View child = adapter.getView(i, null, this);
            LayoutParams lp = child.getLayoutParams();
            // Adding at index 0 puts each later position beneath the earlier ones. For three items
            // the children end up as positions 2, 1, 0, so position 0 is the last child and is
            // drawn on top.
            addViewInLayout(child, 0, lp == null ? generateDefaultLayoutParams() : lp, true);
        }
        if (activeCard == null && getChildCount() > 0) {
            activeCard = getChildAt(getChildCount() - 1);
            activeCard.setOnTouchListener(new CardTouchListener());
        }
        // Also fires with 0 for an empty adapter, but not when no adapter is set.
        if (flingListener != null && adapter != null && count <= MIN_ADAPTER_STACK) {
            flingListener.onAdapterAboutToEmpty(count);
        }
    }

    private void layoutChild(View child) {
        LayoutParams lp = child.getLayoutParams();
        int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                getPaddingLeft() + getPaddingRight(), lp.width);
        int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY),
                getPaddingTop() + getPaddingBottom(), lp.height);
        child.measure(widthSpec, heightSpec);
        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();
        // Centring example: a width of 500 with no padding and a 300-wide child gives a left edge
        // of 100; integer division rounds an odd gap down.
        int l = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - w) / 2;
        int t = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2;
        child.layout(l, t, l + w, t + h);
    }

    /**
     * A quarter of the width, floored at 1 so the divisions below never divide by zero; for a
     * width of 400 it is 100.
     */
    private float threshold() {
        return Math.max(getWidth() / 4f, 1f);
    }

    private class CardTouchListener implements OnTouchListener {
        private float downX, downY;
        private boolean moved;

        @Override
        public boolean onTouch(final View card, MotionEvent event) {
            if (exiting || card != activeCard) {
                return false;
            }
            float dx = event.getRawX() - downX;
            float dy = event.getRawY() - downY;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    card.animate().cancel();
                    // Subtracting the current translation means grabbing a card while it springs
                    // back continues from where it is, instead of jumping.
                    downX = event.getRawX() - card.getTranslationX();
                    downY = event.getRawY() - card.getTranslationY();
                    moved = false;
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Movement within the touch slop is ignored, so small jitter still counts as a
                    // tap.
                    if (!moved && Math.hypot(dx, dy) > touchSlop) {
                        moved = true;
                    }
                    if (moved) {
                        card.setTranslationX(dx);
                        card.setTranslationY(dy);
                        // Tilt grows with horizontal drag: on a 400 px wide view, a 200 px drag
                        // gives 7.5 degrees.
                        card.setRotation(ROTATION_DEGREES * dx / Math.max(getWidth(), 1));
                        if (flingListener != null) {
                            // Drag over the threshold, clamped to the range from -1 to 1; with a
                            // width of 400, dx 50 reports 0.5 and dx 300 reports 1.
                            flingListener.onScroll(Math.max(-1f, Math.min(1f, dx / threshold())));
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    if (!moved) {
                        if (event.getActionMasked() == MotionEvent.ACTION_UP && itemClickListener != null) {
                            // A tap always reports position 0 and the adapter's first item,
                            // because only the top card listens; a cancel without movement reports
                            // nothing.
                            itemClickListener.onItemClicked(0, adapter.getItem(0));
                        }
                    } else if (Math.abs(dx) > threshold()) {
                        // Only horizontal distance decides; with a width of 400, more than 100 px
                        // sideways flings, and vertical drag alone never does.
                        exit(card, dx > 0);
                    } else {
                        // Springs back from the current spot. setListener(null) clears any earlier
                        // exit listener from this card's animator.
                        card.animate().translationX(0).translationY(0).rotation(0).setDuration(DURATION).setListener(null);
                        if (flingListener != null) {
                            flingListener.onScroll(0);
                        }
                    }
                    if (dataChanged) {
                        requestLayout();
                    }
                    return true;
                default:
                    return false;
            }
        }
    }

    private void exit(final View card, final boolean right) {
        // Captured before the animation, because the listener removes this item from the adapter
        // when the animation ends.
        final Object dataObject = adapter.getItem(0);
        exiting = true;
        float dir = right ? 1 : -1;
        card.animate().translationX(dir * getWidth() * 1.5f).rotation(dir * ROTATION_DEGREES * 2)
                .setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                card.animate().setListener(null);
                exiting = false;
                activeCard = null;
                dataChanged = true;
                // The rebuild is only requested here and runs on a later layout pass, after
                // removeFirstObjectInAdapter below has dropped the item, so the next item becomes
                // the new top card.
                requestLayout();
                if (flingListener != null) {
                    flingListener.removeFirstObjectInAdapter();
                    if (right) {
                        flingListener.onRightCardExit(dataObject);
                    } else {
                        flingListener.onLeftCardExit(dataObject);
                    }
                }
            }
        });
    }
}
