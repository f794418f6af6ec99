// Stand-in for BaseRecyclerViewAdapterHelper's OnItemClickListener: added with addOnItemTouchListener, reports a tap on an item.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class OnItemClickListener extends ItemTapListener {

    public abstract void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    void onItemTap(RecyclerView rv, BaseQuickAdapter adapter, BaseViewHolder holder, int position, float x, float y) {
        SimpleOnItemClick(adapter, holder.itemView, position);
    }
}
