/*
 * Lays out each Classification as a row of up to three image-and-text cells (left, mid, right),
 * optionally under a title bar. The title picks the layout: no title gives a headerless row, the
 * exact title "领券直播" shows only the left image, and any other title shows the header above the
 * full cell row. A zero mid picture blanks both mid and right, and a zero right picture blanks
 * only right, so cells fill from the left. Every image that is filled is registered as a clickable
 * child view.
 */
package com.quadavik.kangaroo.main.shopping.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.main.shopping.bean.Classification;

import java.util.List;

/**
 * 分类排版
 */

public class ClassRightAdapter extends BaseQuickAdapter<Classification, BaseViewHolder>{
    public ClassRightAdapter(List<Classification> data) {
        // Rows are inflated from item_calss_right, and BaseQuickAdapter calls convert once for
        // each item it binds.
        super(R.layout.item_calss_right, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Classification classification) {
        // A null or empty title hides the title bar and clears its text; the cells are shown again
        // in case the row was recycled from the literal-title case.
        if (TextUtils.isEmpty(classification.getTitle())) {
            // The left cell is filled and made clickable in every case; only the mid and right
            // cells depend on the picture ids.
            baseViewHolder.setVisible(R.id.ll_right_top, false).setText(R.id.tv_right_title, "")
                    .setVisible(R.id.tv_right_left, true)
                    .setVisible(R.id.ll_right_mid, true)
                    .setVisible(R.id.ll_right_right, true)
                    .setImageResource(R.id.iv_right_left, classification.getLeft_picture())
                    .setText(R.id.tv_right_left, classification.getLeft_text())
                    .addOnClickListener(R.id.iv_right_left);
            // A zero resource id marks a missing cell, and right is blanked along with mid even if
            // it has a picture, so mid 0 with right 5 still shows only the left cell.
            if (classification.getMid_picture() == 0) {
                baseViewHolder.setImageResource(R.id.iv_right_mid, 0).setText(R.id.tv_right_mid, "")
                        .setImageResource(R.id.iv_right_right, 0).setText(R.id.tv_right_right, "");
            } else {
                // With mid present and right missing, mid is filled and right cleared, so a
                // recycled row keeps no old right image.
                if (classification.getRight_picture() == 0) {
                    baseViewHolder.setImageResource(R.id.iv_right_mid, classification.getMid_picture())
                            .addOnClickListener(R.id.iv_right_mid)
                            .setText(R.id.tv_right_mid, classification.getMid_text())
                            .setImageResource(R.id.iv_right_right, 0).setText(R.id.tv_right_right, "");
                } else {
                    baseViewHolder.setImageResource(R.id.iv_right_mid, classification.getMid_picture())
                            .addOnClickListener(R.id.iv_right_mid)
                            .setText(R.id.tv_right_mid, classification.getMid_text())
                            .setImageResource(R.id.iv_right_right, classification.getRight_picture())
                            .addOnClickListener(R.id.iv_right_right)
                            .setText(R.id.tv_right_right, classification.getRight_text());
                }
            }
        } else {
            // The title is non-empty on this branch, so the equals call below never sees null.
            baseViewHolder.setVisible(R.id.ll_right_top, true)
                    .setText(R.id.tv_right_title, classification.getTitle());
            // For this one title only the left image is kept: its caption and the mid and right
            // containers are hidden, and the else branch shows them again for recycled rows.
            if (classification.getTitle().equals("领券直播")) {
                baseViewHolder.setImageResource(R.id.iv_right_left, classification.getLeft_picture())
                        .addOnClickListener(R.id.iv_right_left)
                        .setVisible(R.id.tv_right_left,  false)
                        .setVisible(R.id.ll_right_mid, false)
                        .setVisible(R.id.ll_right_right, false);
            } else {
                baseViewHolder.setVisible(R.id.tv_right_left,  true)
                        .setVisible(R.id.ll_right_mid, true)
                        .setVisible(R.id.ll_right_right, true)
                        .setImageResource(R.id.iv_right_left, classification.getLeft_picture())
                        .addOnClickListener(R.id.iv_right_left)
                        .setText(R.id.tv_right_left, classification.getLeft_text());
                // The mid and right cells follow the same rules as in the untitled branch above.
                if (classification.getMid_picture() == 0) {
                    baseViewHolder.setImageResource(R.id.iv_right_mid, 0).setText(R.id.tv_right_mid, "")
                            .setImageResource(R.id.iv_right_right, 0).setText(R.id.tv_right_right, "");
                } else {
                    if (classification.getRight_picture() == 0) {
                        baseViewHolder.setImageResource(R.id.iv_right_mid, classification.getMid_picture())
                                .addOnClickListener(R.id.iv_right_mid)
                                .setText(R.id.tv_right_mid, classification.getMid_text())
                                .setImageResource(R.id.iv_right_right, 0).setText(R.id.tv_right_right, "");
                    } else {
                        baseViewHolder.setImageResource(R.id.iv_right_mid, classification.getMid_picture())
                                .addOnClickListener(R.id.iv_right_mid)
                                .setText(R.id.tv_right_mid, classification.getMid_text())
                                .setImageResource(R.id.iv_right_right, classification.getRight_picture())
                                .addOnClickListener(R.id.iv_right_right)
                                .setText(R.id.tv_right_right, classification.getRight_text());
                    }
                }
            }
        }
    }
}
