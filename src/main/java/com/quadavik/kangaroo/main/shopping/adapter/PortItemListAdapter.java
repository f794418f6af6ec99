/*
 * Binds PortItem goods to rows of a BaseQuickAdapter list: the title, current price, original
 * price and voucher field as text, with the goods picture loaded by Fresco's SimpleDraweeView.
 */
package com.quadavik.kangaroo.main.shopping.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.bean.PortItem;

import java.util.List;

public class PortItemListAdapter extends BaseQuickAdapter<PortItem, BaseViewHolder> {
    private Context context;

    public PortItemListAdapter(Context context, List<PortItem> data) {
        super(R.layout.item_port_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final PortItem item) {
        // Numeric values are shown exactly as String.valueOf renders them, with no currency sign
        // or decimal formatting added.
        baseViewHolder.setText(R.id.tv_goods_title, item.getTitle())
                .setText(R.id.tv_goods_real_price, String.valueOf(item.getPrice()))
                .setText(R.id.tv_goods_origin_price, String.valueOf(item.getOrgPrice()))
                .setText(R.id.tv_voucher_price, String.valueOf(item.getQuanPrice()));
        // No image request is made when the picture URL is null or empty; the recycled row is
        // cleared instead.
        SimpleDraweeView draweeView = baseViewHolder.getView(R.id.iv_goods);
        if (!TextUtils.isEmpty(item.getPic())) {
            // The drawee view fetches and caches the URL itself, so nothing here waits for the
            // download.
            draweeView.setImageURI(item.getPic());
        } else {
            draweeView.setImageURI((String) null);
        }
    }
}
