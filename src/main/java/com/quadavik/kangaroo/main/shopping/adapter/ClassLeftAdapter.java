/*
 * Binds each ClassItem of the left-hand category column to one text row, with the item's selected
 * flag choosing a highlighted or a plain look.
 */
package com.quadavik.kangaroo.main.shopping.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.main.shopping.bean.ClassItem;

import java.util.List;

/**
 * 分类-左侧侧滑目录adapter
 */

public class ClassLeftAdapter extends BaseQuickAdapter<ClassItem, BaseViewHolder> {
    public ClassLeftAdapter(List<ClassItem> data) {
        super(R.layout.item_class_left, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ClassItem classItem) {
        baseViewHolder.setText(R.id.tv_class_left, classItem.getItem());
        // Both branches set the text colour and the background, so a recycled row that was
        // highlighted goes back to gray on transparent when it is reused for an unselected item.
        if (classItem.isSelected()) {
            baseViewHolder.setTextColor(R.id.tv_class_left, Color.RED)
                    .setBackgroundRes(R.id.tv_class_left, R.drawable.bg_radio_selected);
        } else {
            baseViewHolder.setTextColor(R.id.tv_class_left, Color.GRAY)
                    .setBackgroundColor(R.id.tv_class_left, Color.TRANSPARENT);
        }
    }
}
