/*
 * Lists goods in a paged two-column grid for one of three sources chosen by launch extras: a
 * search keyword, a section number ("classification") or a category id ("cid"), checked in that
 * order. onCreate binds the views, initData reads the extras and creates the presenter, and
 * getData chooses the request and sets the title. The presenter replies through the progress
 * callbacks and getPortItemsSuccess or getPortItemsFail. The fields index, count and adapter hold
 * the paging state shared by the first-page, load-more and refresh paths. Tapping an item opens
 * GoodsVoucherActivity with that PortItem.
 */
package com.quadavik.kangaroo.main.shopping.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.BaseActivity;
import com.quadavik.kangaroo.bean.PortItem;
import com.quadavik.kangaroo.main.shopping.adapter.PortItemListAdapter;
import com.quadavik.kangaroo.main.shopping.presenter.IShoppingPresenter;
import com.quadavik.kangaroo.main.shopping.presenter.ShoppingPresenter;
import com.quadavik.kangaroo.main.shopping.view.IPortItemsListView;
import com.quadavik.kangaroo.others.OkResult;
import com.mingle.widget.ShapeLoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 作用：商品列表展示
 */
public class PortItemsListActivity extends BaseActivity implements View.OnClickListener,
        IPortItemsListView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private ImageView iv_back;      //返回按钮
    private TextView tv_actionbar_title;    //商品列表类型标题

    private SwipeRefreshLayout srl_port_item_list;  //下拉刷新控件
    private LinearLayout ll_data;                   //数据显示
    private LinearLayout ll_no_data;                //没有数据显示的布局
    private LinearLayout ll_no_network;             //没有网络提示布局

    private RecyclerView rv_goods_list;     //展示商品列表视图
    private PortItemListAdapter adapter;    //RecyclerView适配器
    private ShapeLoadingDialog shapeLoadingDialog;  //进度条加载动画
    private IShoppingPresenter shoppingPresenter;   //业务处理

    /**
     * Set by initData from this screen's own launch.
     */
    private String search;       //前页传过来的搜索关键字
    /**
     * 0 means no section. Values 1 to 4 pick a section; any other nonzero value sends no request.
     */
    private int classification = 0;  //头部
    /**
     * 0 means no category. Values 1 to 10 pick a category; any other nonzero value sends no
     * request.
     */
    private int cid = 0;             //分类ID
    /**
     * Sent as the page size and also given to openLoadMore.
     */
    private static final int size = 20;
    /**
     * These fields are static, so every instance of this activity shares them; nothing here
     * changes them.
     */
    private static String orderBy = "volume";
    private static boolean isDesc = false;
    /**
     * 1-based page number. Load-more raises it, a failed later page lowers it, and refresh resets
     * it to 1.
     */
    private int index = 1;
    /**
     * Total count reported with the first page; load-more stops once the adapter holds at least
     * this many rows.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        initView();
        initData();
        // The order matters: getData writes to views from initView and calls the presenter that
        // initData creates.
        getData();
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
     * 作用：发起数据请求
     */
    private void getData() {
        // When offline, only the no-network panel is shown and no request is sent.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast("您已经进入没有网络的异次元！");
            ll_no_network.setVisibility(View.VISIBLE);
            ll_data.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.GONE);
        } else {
            ll_data.setVisibility(View.VISIBLE);
            ll_no_network.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.GONE);
            // A non-empty search wins even if classification or cid is also set. For example,
            // search "shoes" with cid 3 runs a search titled "shoes的搜索结果". If all three are empty
            // or 0, only the panels change and no request is made.
            if (!StringUtils.isEmpty(search)) {
                // The title is reset on every call, including load-more pages.
                tv_actionbar_title.setText(search + "的搜索结果");
                shoppingPresenter.searchGoods(search, index, size, orderBy, isDesc);
            } else if (classification != 0) {
                // The section number maps to presenter type classification minus one (1 becomes 0,
                // 4 becomes 3), with no sort arguments.
                switch (classification) {
                    case 1:         //全部领券商品
                        tv_actionbar_title.setText("全部领券商品");
                        shoppingPresenter.getPortItems(0, index, size);
                        break;
                    case 2:         //新品
                        tv_actionbar_title.setText("新品");
                        shoppingPresenter.getPortItems(1, index, size);
                        break;
                    case 3:         //9.9包邮
                        tv_actionbar_title.setText("9.9包邮");
                        shoppingPresenter.getPortItems(2, index, size);
                        break;
                    case 4:         //人气榜
                        tv_actionbar_title.setText("人气榜");
                        shoppingPresenter.getPortItems(3, index, size);
                        break;
                }
            } else if (cid != 0) {
                // The category id is passed to the presenter unchanged, together with the shared
                // sort settings.
                switch (cid) {
                    case 1:         //女装
                        tv_actionbar_title.setText("女装");
                        shoppingPresenter.getClassficationGoods(1, index, size, orderBy, isDesc);
                        break;
                    case 2:         //母婴
                        tv_actionbar_title.setText("母婴");
                        shoppingPresenter.getClassficationGoods(2, index, size, orderBy, isDesc);
                        break;
                    case 3:         //化妆品
                        tv_actionbar_title.setText("化妆品");
                        shoppingPresenter.getClassficationGoods(3, index, size, orderBy, isDesc);
                        break;
                    case 4:         //居家
                        tv_actionbar_title.setText("居家");
                        shoppingPresenter.getClassficationGoods(4, index, size, orderBy, isDesc);
                        break;
                    case 5:         //鞋包
                        tv_actionbar_title.setText("鞋包");
                        shoppingPresenter.getClassficationGoods(5, index, size, orderBy, isDesc);
                        break;
                    case 6:         //美食
                        tv_actionbar_title.setText("美食");
                        shoppingPresenter.getClassficationGoods(6, index, size, orderBy, isDesc);
                        break;
                    case 7:         //文体
                        tv_actionbar_title.setText("文体");
                        shoppingPresenter.getClassficationGoods(7, index, size, orderBy, isDesc);
                        break;
                    case 8:         //数码
                        tv_actionbar_title.setText("数码");
                        shoppingPresenter.getClassficationGoods(8, index, size, orderBy, isDesc);
                        break;
                    case 9:         //男装
                        tv_actionbar_title.setText("男装");
                        shoppingPresenter.getClassficationGoods(9, index, size, orderBy, isDesc);
                        break;
                    case 10:        //内衣
                        tv_actionbar_title.setText("内衣");
                        shoppingPresenter.getClassficationGoods(10, index, size, orderBy, isDesc);
                        break;
                }
            }
        }
    }

    /**
     * 作用：初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            shoppingPresenter = new ShoppingPresenter(this);
            // A missing extra gives null, which the isEmpty check in getData treats as no search.
            search = intent.getStringExtra("search");
            classification = intent.getIntExtra("classification", 0);
            cid = intent.getIntExtra("cid", 0);
        } else {
            ToastUtils.showShortToast("数据加载失败！");
        }
    }

    /**
     * 作用：初始化布局控件
     */
    private void initView() {
        iv_back = $(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_actionbar_title = $(R.id.tv_actionbar_title);

        srl_port_item_list = $(R.id.srl_port_item_list);
        srl_port_item_list.setOnRefreshListener(this);
        ll_data = $(R.id.ll_data);
        ll_no_data = $(R.id.ll_no_data);
        ll_no_data.setOnClickListener(this);
        ll_no_network = $(R.id.ll_no_network);
        ll_no_network.setOnClickListener(this);

        rv_goods_list = $(R.id.rv_goods_list);
        rv_goods_list.setLayoutManager(new GridLayoutManager(this, 2));
        rv_goods_list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The tapped PortItem is passed under "portItem", the key GoodsVoucherActivity
                // reads in initData.
                PortItem portItem = (PortItem) baseQuickAdapter.getItem(i);
                Intent intent = new Intent(PortItemsListActivity.this, GoodsVoucherActivity.class);
                intent.putExtra("portItem", portItem);
                startActivity(intent);
            }
        });

        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("加载中，请稍后...");
    }

    /**
     * 作用：点击事件监听
     * @param v  View
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Both panels retry with the current index, which is left unchanged.
            case R.id.ll_no_network:
            case R.id.ll_no_data:
                getData();
                break;
        }
    }

    @Override
    public void showProgress() {
        shapeLoadingDialog.show();
    }

    @Override
    public void hideProgress() {
        shapeLoadingDialog.dismiss();
    }

    /**
     * 作用：数据请求成功
     * @param okResult  数据集合
     */
    @Override
    public void getPortItemsSuccess(OkResult<List<PortItem>> okResult) {
        // Panel visibility follows the reported total, not the size of this page.
        if (okResult.getTotal() == 0) {
            ll_data.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.VISIBLE);
            ll_no_network.setVisibility(View.GONE);
        } else {
            ll_no_data.setVisibility(View.GONE);
            ll_no_network.setVisibility(View.GONE);
            ll_data.setVisibility(View.VISIBLE);
        }
        // A first page (index 0 or 1) records count and replaces the adapter, dropping earlier
        // rows, so a refresh starts clean.
        if (index == 0 || index == 1) {
            count = okResult.getTotal();
            adapter = new PortItemListAdapter(this, okResult.getData());
            adapter.openLoadAnimation();
            adapter.openLoadMore(size);
            adapter.setOnLoadMoreListener(this);
            rv_goods_list.setAdapter(adapter);
        } else {
            // Later pages append to the adapter built by an earlier first page.
            adapter.addData(okResult.getData());
        }
    }

    /**
     * 作用：数据请求失败
     * @param error  错误信息
     */
    @Override
    public void getPortItemsFail(String error) {
        ToastUtils.showShortToast(error);
        // Only a later page undoes the increment made in onLoadMoreRequested, so retrying asks for
        // the same page; loadComplete ends the footer.
        if (index > 1) {
            index--;
            adapter.loadComplete();
        }
    }

    /**
     * 作用：下拉刷新
     */
    @Override
    public void onRefresh() {
        // The handler reloads page 1 after 1000 ms.
        handler.sendEmptyMessageDelayed(REFRESH, 1000);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMoreRequested() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast("您已经进入没有网络的异次元");
            adapter.loadComplete();
        } else {
            // The check runs in a Runnable posted to the list's UI thread, after the adapter's
            // callback returns.
            rv_goods_list.post(new Runnable() {
                @Override
                public void run() {
                    // Example: with count 45 and 40 rows loaded, index goes from 2 to 3 and page 3
                    // is requested; with 45 rows, loading just completes.
                    if (adapter.getData().size() >= count) {
                        adapter.loadComplete();
                    } else {
                        index++;
                        getData();
                    }
                }
            });
        }
    }

    /**
     * The only message code the handler acts on.
     */
    private final int REFRESH = 100;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH:
                    // Resetting to page 1 makes the success callback rebuild the list. The spinner
                    // is cleared as soon as the request is sent, not when the reply comes back.
                    index = 1;
                    getData();
                    srl_port_item_list.setRefreshing(false);
                    break;
            }
        }
    };
}
