// Part of the stand-in for BaseRecyclerViewAdapterHelper's item listeners: an OnItemTouchListener that finds the item
// (and its adapter position) under a single tap, without consuming the touch.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

abstract class ItemTapListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector detector;
    private RecyclerView recyclerView;

    abstract void onItemTap(RecyclerView rv, BaseQuickAdapter adapter, BaseViewHolder holder, int position, float x, float y);

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {
        if (detector == null || recyclerView != rv) {
            recyclerView = rv;
            detector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    View item = rv.findChildViewUnder(ev.getX(), ev.getY());
                    if (item != null && rv.getAdapter() instanceof BaseQuickAdapter) {
                        RecyclerView.ViewHolder holder = rv.getChildViewHolder(item);
                        int position = holder.getAdapterPosition();
                        if (holder instanceof BaseViewHolder && position != RecyclerView.NO_POSITION) {
                            onItemTap(rv, (BaseQuickAdapter) rv.getAdapter(), (BaseViewHolder) holder, position, ev.getX(), ev.getY());
                        }
                    }
                    return false;
                }
            });
        }
        detector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /** Whether (x, y), in the RecyclerView's coordinates, falls on the shown view v. */
    static boolean hit(RecyclerView rv, View v, float x, float y) {
        float left = 0, top = 0;
        View cur = v;
        while (cur != rv) {
            if (cur.getVisibility() != View.VISIBLE || !(cur.getParent() instanceof View)) return false;
            left += cur.getLeft() + cur.getTranslationX();
            top += cur.getTop() + cur.getTranslationY();
            cur = (View) cur.getParent();
            if (cur != rv) {
                left -= cur.getScrollX();
                top -= cur.getScrollY();
            }
        }
        return x >= left && x < left + v.getWidth() && y >= top && y < top + v.getHeight();
    }
}
