package com.quadavik.kangaroo.main.shopping.adapter;

import android.content.Context;

import com.blankj.utilcode.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.bean.FavoriteItem;

import java.util.List;

/**
 * 我的收藏 ListView(recycleView)适配器
 */

public class FavoriteItemAdapter extends BaseQuickAdapter<FavoriteItem, BaseViewHolder> {
    public FavoriteItemAdapter(Context context, List<FavoriteItem> data) {
        super(R.layout.item_favorite_item, data);
    }

    /**
     * Title and price strings are shown as given, with no formatting.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, final FavoriteItem item) {
        baseViewHolder.setText(R.id.tv_goods_title, item.getTitle())
                .setText(R.id.tv_goods_price, item.getZk_final_price());
        // Image loading is skipped when the picture URL is null or empty, so the view is never
        // given an empty URI; the recycled row is cleared instead.
        SimpleDraweeView draweeView = baseViewHolder.getView(R.id.iv_goods);
        if (!StringUtils.isEmpty(item.getPict_url())) {
            draweeView.setImageURI(item.getPict_url());
        } else {
            draweeView.setImageURI((String) null);
        }
    }
}
