/*
 * Shows one coupon product passed in the launching intent and opens Alibaba trade pages to buy it
 * or claim its coupon. onCreate binds the views, then initData fills them from the PortItem stored
 * under "portItem"; if the intent or the item is absent, initData shows a toast and finishes.
 * onClick hands the goods id or links to AliTradeHelper. onDestroy shuts the trade SDK down.
 */
package com.quadavik.kangaroo.main.shopping.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.blankj.utilcode.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.BaseActivity;
import com.quadavik.kangaroo.bean.PortItem;
import com.quadavik.kangaroo.utils.AliTradeHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 作用：优惠券的详情页
 */
public class GoodsVoucherActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_close;     //关闭当前页面
    private SimpleDraweeView iv_goods_pic;   //商品图片
    private TextView tv_goods_title;    //商品标题
    private TextView tv_goods_introduce;
    private TextView tv_goods_price;        //商品价格
    private TextView tv_org_price;          //原价
    private TextView tv_sales_num;          //销量
    private TextView tv_dsr;
    private Button btn_buy;             //购买按钮
    private Button btn_voucher;         //优惠券领取

    /**
     * Built during field initialization with this activity, before onCreate runs.
     */
    private final AliTradeHelper aliTradeHelper = new AliTradeHelper(this);   //阿里百川的初始化
    /**
     * The item of this screen's launch. onClick reads it for the buy and voucher links.
     */
    private PortItem portItem;   //跳转传过来的数据实体类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_voucher);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 作用：初始化数据，并赋值
     */
    private void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            portItem = (PortItem) intent.getSerializableExtra("portItem");
            if (null != portItem) {
                tv_goods_title.setText(portItem.getTitle());
                tv_goods_introduce.setText(portItem.getIntroduce());
                // Numbers are shown through String.valueOf, with no currency or decimal
                // formatting.
                tv_goods_price.setText(String.valueOf(portItem.getPrice()));
                tv_org_price.setText(String.valueOf(portItem.getOrgPrice()));
                iv_goods_pic.setImageURI(portItem.getPic());
                tv_sales_num.setText(String.valueOf(portItem.getSalesNum()));
                tv_dsr.setText(String.valueOf(portItem.getDsr()));
                // The return skips the failure path below, so that path is reached only when the
                // intent or the item is missing.
                return;
            }
        }
        ToastUtils.showShortToast("加载失败！");
        finish();
    }

    /**
     * 作用：初始化视图组件，并给部分按钮设置监听
     */
    private void initView() {
        iv_close = $(R.id.iv_close);
        iv_close.setOnClickListener(this);
        iv_goods_pic = $(R.id.iv_goods_pic);
        tv_goods_title = $(R.id.tv_goods_title);
        tv_goods_introduce = $(R.id.tv_goods_introduce);
        tv_goods_price = $(R.id.tv_goods_price);
        tv_org_price = $(R.id.tv_org_price);
        tv_sales_num = $(R.id.tv_sales_num);
        tv_dsr = $(R.id.tv_dsr);
        btn_buy = $(R.id.btn_buy);
        btn_buy.setOnClickListener(this);
        btn_voucher = $(R.id.btn_voucher);
        btn_voucher.setOnClickListener(this);
    }

    /**
     * 作用：监听的几个按钮的相应事件
     * @param v  View
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.btn_buy:      //购买按钮
                //判断一下淘口令是商品的ID还是商品URL
                if (null != portItem.getAliClick()) {
                    // An aliClick longer than 33 characters opens the detail page by goods id; 33
                    // characters or fewer is opened as a URL page. A null aliClick also falls back
                    // to the goods id.
                    if (portItem.getAliClick().length() > 33) {
                        aliTradeHelper.showItemDetailPage(String.valueOf(portItem.getGoodsId()));
                    } else {
                        aliTradeHelper.showItemURLPage(portItem.getAliClick());
                    }
                } else {
                    aliTradeHelper.showItemDetailPage(String.valueOf(portItem.getGoodsId()));
                }
                break;
            case R.id.btn_voucher:  //领取优惠券
                // The coupon link is opened as a URL page through the same helper.
                aliTradeHelper.showItemURLPage(portItem.getQuanLink());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the trade SDK when this screen ends, before the base class's own teardown.
        AlibcTradeSDK.destory();
        super.onDestroy();
    }

}
