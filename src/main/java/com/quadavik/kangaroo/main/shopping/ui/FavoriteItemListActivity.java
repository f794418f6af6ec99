/*
 * Shows one favorite list's items as a paged two-column grid and opens a detail screen when an
 * item is tapped. The list id comes from the launching intent. onCreate binds the views, creates
 * the presenter, reads the id and requests the first page. The presenter answers through
 * showProgress, hideProgress and the success and fail callbacks. The fields index, total and
 * adapter hold the paging state: a first-page result rebuilds the adapter, later pages are
 * appended, and a failed later page rolls index back. Pull-to-refresh restarts from page 1 after a
 * one-second delay.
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
import com.blankj.utilcode.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.BaseActivity;
import com.quadavik.kangaroo.bean.FavoriteItem;
import com.quadavik.kangaroo.main.shopping.adapter.FavoriteItemAdapter;
import com.quadavik.kangaroo.main.shopping.presenter.IShoppingPresenter;
import com.quadavik.kangaroo.main.shopping.presenter.ShoppingPresenter;
import com.quadavik.kangaroo.main.shopping.view.IFavoriteItemListView;
import com.quadavik.kangaroo.others.OkResult;
import com.mingle.widget.ShapeLoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FavoriteItemListActivity extends BaseActivity implements View.OnClickListener,
        IFavoriteItemListView, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private ImageView iv_back;
    private TextView tv_actionbar_title;

    private SwipeRefreshLayout srl_favorite_item_list;
    private LinearLayout ll_data;
    private LinearLayout ll_no_data;
    private LinearLayout ll_no_network;

    private RecyclerView rv_favorite_item;
    private FavoriteItemAdapter adapter;
    private ShapeLoadingDialog shapeLoadingDialog;

    private IShoppingPresenter presenter;
    /**
     * Stays 0 when the intent has no "favoriteId" extra; getData still runs after initData, so 0
     * is then sent to the presenter.
     */
    private long favoriteId = 0;
    /**
     * 1-based page number. Load-more raises it, a failed later page lowers it, and refresh resets
     * it to 1; the success callback treats both 0 and 1 as the first page.
     */
    private int index = 1;
    /**
     * Sent as the page size and also given to openLoadMore, so each request and the adapter's
     * load-more threshold agree.
     */
    private final int size = 20;
    /**
     * Total item count reported with the first page; load-more stops once the adapter already
     * holds at least this many rows.
     */
    private int total = 0;
    /**
     * The sort key and direction are sent unchanged with every request; nothing in this class
     * changes them.
     */
    private String orderBy = "volume";
    private boolean isDesc = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_item_list);
        initView();
        // The presenter must exist before getData, which onCreate calls right after initData.
        presenter = new ShoppingPresenter(this);
        initData();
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

    private void getData() {
        // When offline, only the no-network panel is shown and no request is sent; tapping that
        // panel comes back here.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast("您已经进入没有网络的异次元！");
            ll_no_network.setVisibility(View.VISIBLE);
            ll_data.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.GONE);
        } else {
            ll_data.setVisibility(View.VISIBLE);
            ll_no_network.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.GONE);
            // The reply arrives later through getFavoriteItemsSuccess or getFavoriteItemsFail.
            presenter.getFavoriteItems(index, size, favoriteId, orderBy, isDesc);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            ToastUtils.showShortToast("数据加载失败！");
        } else {
            // A missing extra yields 0, which takes the failure toast below.
            favoriteId = intent.getLongExtra("favoriteId", 0);
            if (favoriteId == 0) {
                ToastUtils.showShortToast("数据加载失败！");
            } else {
                // Four known ids get a fixed title; any other nonzero id keeps whatever title the
                // layout shows.
                if (favoriteId == 3925091) {
                    tv_actionbar_title.setText("宿舍");
                } else if (favoriteId == 3925097) {
                    tv_actionbar_title.setText("礼物");
                } else if (favoriteId == 3925105) {
                    tv_actionbar_title.setText("奇葩");
                } else if (favoriteId == 3925110) {
                    tv_actionbar_title.setText("品牌");
                }
            }
        }
    }

    private void initView() {
        iv_back = $(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_actionbar_title = $(R.id.tv_actionbar_title);

        srl_favorite_item_list = $(R.id.srl_favorite_item_list);
        srl_favorite_item_list.setOnRefreshListener(this);

        ll_data = $(R.id.ll_data);
        ll_no_data = $(R.id.ll_no_data);
        ll_no_data.setOnClickListener(this);
        ll_no_network = $(R.id.ll_no_network);
        ll_no_network.setOnClickListener(this);

        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("加载中，请稍后...");

        rv_favorite_item = $(R.id.rv_favorite_item);
        rv_favorite_item.setLayoutManager(new GridLayoutManager(this, 2));
        // Position i indexes the adapter's data directly, and the tapped FavoriteItem is passed
        // under "favoriteItem".
        rv_favorite_item.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                FavoriteItem favoriteItem = (FavoriteItem) baseQuickAdapter.getData().get(i);
                Intent intent = new Intent(FavoriteItemListActivity.this, GoodsDetailActivity.class);
                intent.putExtra("favoriteItem", favoriteItem);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Both panels retry with the current index, which is left unchanged.
            case R.id.ll_no_data:
            case R.id.ll_no_network:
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

    @Override
    public void getFavoriteItemsSuccess(OkResult<List<FavoriteItem>> okResult) {
        // Panel visibility follows the total the server reports, not the size of this page.
        if (okResult.getTotal() == 0) {
            ll_data.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.VISIBLE);
            ll_no_network.setVisibility(View.GONE);
        } else {
            ll_no_data.setVisibility(View.GONE);
            ll_no_network.setVisibility(View.GONE);
            ll_data.setVisibility(View.VISIBLE);
        }
        // A first page replaces the adapter entirely, dropping any earlier rows, so a refresh
        // starts clean; openLoadMore with this listener enables paging.
        if (index == 0 || index == 1) {
            total = okResult.getTotal();
            adapter = new FavoriteItemAdapter(this, okResult.getData());
            adapter.openLoadAnimation();
            adapter.openLoadMore(size);
            adapter.setOnLoadMoreListener(this);
            rv_favorite_item.setAdapter(adapter);
        } else {
            // Later pages append to the adapter built by an earlier first page.
            adapter.addData(okResult.getData());
        }
    }

    @Override
    public void getFavoriteItemsFail(String error) {
        ToastUtils.showShortToast(error);
        // Only a later page undoes the increment made in onLoadMoreRequested, so the next attempt
        // asks for the same page; loadComplete ends the footer. A failed first page leaves the
        // list as it was.
        if (index > 1) {
            index--;
            adapter.loadComplete();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast("您已经进入没有网络的异次元");
            adapter.loadComplete();
        } else {
            // The check runs in a Runnable posted to the list's UI thread, after the adapter's
            // callback has returned.
            rv_favorite_item.post(new Runnable() {
                @Override
                public void run() {
                    // Example: with total 45 and 40 rows loaded, index goes from 2 to 3 and page 3
                    // is requested; once 45 rows are loaded, loading just completes.
                    if (adapter.getData().size() >= total) {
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
    /**
     * Created while the activity is constructed, so its messages run on that thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH:
                    // Resetting to page 1 makes the success callback rebuild the adapter. The
                    // spinner is cleared right after the request is sent, not when the reply comes
                    // back.
                    index = 1;
                    getData();
                    srl_favorite_item_list.setRefreshing(false);
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        // The refresh runs 1000 ms after the pull gesture.
        handler.sendEmptyMessageDelayed(REFRESH, 1000);
    }

}
