/*
 * Supplies PortItem goods to a classic AdapterView as recommendation cells, using the view-holder
 * pattern. A row is inflated and its five child views are looked up only when no recycled row is
 * offered; the holder is then stored in the row's tag. Each getView call rebinds the picture,
 * voucher amount, title, current price and original price from the list at that position.
 */
package com.quadavik.kangaroo.main.shopping.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.bean.PortItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecommendGoodsAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is held by reference, so changes to the caller's list show up once the view is
     * refreshed, since getCount and getView read it on each call.
     */
    private List<PortItem>  recommentPortItems;

    public RecommendGoodsAdapter(Context mContext, List<PortItem>  data) {
        this.mContext = mContext;
        this.recommentPortItems = data;
    }

    @Override
    public int getCount() {
        return recommentPortItems.size();
    }

    @Override
    public Object getItem(int position) {
        return recommentPortItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id does not follow its item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing the parent with attachToRoot false applies the layout's params without
            // adding the row, which the AdapterView does itself.
            convertView = inflater.inflate(R.layout.item_recommend, parent, false);
            holder = new ViewHolder();
            holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
            holder.tv_voucher_price = (TextView) convertView.findViewById(R.id.tv_voucher_price);
            holder.tv_goods_title = (TextView) convertView.findViewById(R.id.tv_goods_title);
            holder.tv_goods_real_price = (TextView) convertView.findViewById(R.id.tv_goods_real_price);
            holder.tv_origin_price = (TextView) convertView.findViewById(R.id.tv_origin_price);
            convertView.setTag(holder);
        } else {
            // A reused row already carries its holder, so findViewById runs once per row, not once
            // per bind.
            holder = (ViewHolder) convertView.getTag();
        }
        // Picasso loads the picture URL when there is one; otherwise the recycled row is cleared.
        if (!TextUtils.isEmpty(recommentPortItems.get(position).getPic())) {
            Picasso.with(mContext).load(recommentPortItems.get(position).getPic()).into(holder.iv_goods);
        } else {
            // Cancelling first keeps a pending load for the row's previous item from filling the
            // view after it is cleared.
            Picasso.with(mContext).cancelRequest(holder.iv_goods);
            holder.iv_goods.setImageDrawable(null);
        }
        // Numbers are rendered with String.valueOf, with no currency or decimal formatting.
        holder.tv_voucher_price.setText(String.valueOf(recommentPortItems.get(position).getQuanPrice()));
        holder.tv_goods_title.setText(recommentPortItems.get(position).getTitle());
        holder.tv_goods_real_price.setText(String.valueOf(recommentPortItems.get(position).getPrice()));
        holder.tv_origin_price.setText(String.valueOf(recommentPortItems.get(position).getOrgPrice()));
        return convertView;
    }

    class ViewHolder {
        ImageView iv_goods;
        TextView tv_voucher_price, tv_goods_title, tv_goods_real_price, tv_origin_price;
    }
}
