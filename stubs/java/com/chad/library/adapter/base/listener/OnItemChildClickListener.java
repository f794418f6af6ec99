// Stand-in for BaseRecyclerViewAdapterHelper's OnItemChildClickListener: added with addOnItemTouchListener, reports a tap
// on a child view registered through BaseViewHolder.addOnClickListener(viewId).
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class OnItemChildClickListener extends ItemTapListener {

    public abstract void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    void onItemTap(RecyclerView rv, BaseQuickAdapter adapter, BaseViewHolder holder, int position, float x, float y) {
        for (int id : holder.getChildClickViewIds()) {
            View child = holder.getView(id);
            if (child != null && hit(rv, child, x, y)) {
                SimpleOnItemChildClick(adapter, child, position);
                return;
            }
        }
    }
}
