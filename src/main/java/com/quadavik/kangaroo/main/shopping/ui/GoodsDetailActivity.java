/*
 * Shows one saved goods item passed in the "favoriteItem" extra and opens it for purchase through
 * AliTradeHelper. onCreate wires both buttons, then reads the extra; if it is missing, the screen
 * shows a toast and finishes. Otherwise it fills in the title, price and image. A buy click
 * chooses between opening click_url directly and opening the item page built from num_iid.
 */
package com.quadavik.kangaroo.main.shopping.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.BaseActivity;
import com.quadavik.kangaroo.bean.FavoriteItem;
import com.quadavik.kangaroo.utils.AliTradeHelper;

/**
 * 作用：收藏夹商品的详情页，购买方式同优惠券详情页
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created when the field is initialised and only keeps this activity, which it uses later to
     * start the view intent.
     */
    private final AliTradeHelper aliTradeHelper = new AliTradeHelper(this);
    private FavoriteItem favoriteItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        ImageView iv_detail_close = $(R.id.iv_detail_close);
        iv_detail_close.setOnClickListener(this);
        Button btn_detail_buy = $(R.id.btn_detail_buy);
        btn_detail_buy.setOnClickListener(this);

        favoriteItem = (FavoriteItem) getIntent().getSerializableExtra("favoriteItem");
        // The return after finish keeps the view-filling code below from reading a null item.
        if (favoriteItem == null) {
            ToastUtils.showShortToast("加载失败！");
            finish();
            return;
        }
        TextView tv_detail_title = $(R.id.tv_detail_title);
        tv_detail_title.setText(favoriteItem.getTitle());
        TextView tv_detail_price = $(R.id.tv_detail_price);
        tv_detail_price.setText(favoriteItem.getZk_final_price());
        if (!StringUtils.isEmpty(favoriteItem.getPict_url())) {
            SimpleDraweeView iv_detail_pic = $(R.id.iv_detail_pic);
            iv_detail_pic.setImageURI(favoriteItem.getPict_url());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_detail_close:
                finish();
                break;
            case R.id.btn_detail_buy:
                //判断一下链接是商品的ID还是商品URL
                String clickUrl = favoriteItem.getClick_url();
                // A click_url of 33 characters or fewer is opened as given. A null or longer one
                // is not used; instead the page is built from num_iid, so a 60-character click_url
                // opens item.htm?id= followed by num_iid.
                if (null != clickUrl && clickUrl.length() <= 33) {
                    aliTradeHelper.showItemURLPage(clickUrl);
                } else {
                    aliTradeHelper.showItemDetailPage(String.valueOf(favoriteItem.getNum_iid()));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        AlibcTradeSDK.destory();
        super.onDestroy();
    }
}
