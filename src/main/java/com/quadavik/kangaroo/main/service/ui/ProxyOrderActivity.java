/*
 * Lists the logged-in user's proxy orders page by page and lets them edit, cancel or give up an
 * order, or call its deliverer. onResume reads the stored userId. It either opens the login screen
 * or runs initData, which checks the network, creates a ProxyOrderPresenter bound to this view and
 * requests page 1. Results come back through the IProxyOrderView callbacks. Page 1 rebuilds the
 * adapter and records the total, later pages are appended as load-more asks for them, and a
 * successful cancel or give-up reloads from page 1.
 */
package com.quadavik.kangaroo.main.service.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.PhoneUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.flyco.animation.BounceEnter.BounceBottomEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.BaseActivity;
import com.quadavik.kangaroo.base.MyApplication;
import com.quadavik.kangaroo.bean.ProxyOrder;
import com.quadavik.kangaroo.main.me.ui.LoginActivity;
import com.quadavik.kangaroo.main.service.adapter.ProxyOrderAdapter;
import com.quadavik.kangaroo.main.service.presenter.IProxyOrderPresenter;
import com.quadavik.kangaroo.main.service.presenter.ProxyOrderPresenter;
import com.quadavik.kangaroo.main.service.view.IProxyOrderView;
import com.quadavik.kangaroo.others.OkResult;
import com.mingle.widget.ShapeLoadingDialog;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ProxyOrderActivity extends BaseActivity implements IProxyOrderView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    private SwipeRefreshLayout srl_proxy_order;
    private RecyclerView rv_proxy_order;
    private ImageView iv_close;
    private LinearLayout ll_data;
    private LinearLayout ll_no_network;
    private LinearLayout ll_no_data;

    private List<ProxyOrder> data = new ArrayList<>();
    private ProxyOrderAdapter adapter;
    private IProxyOrderPresenter presenter;
    private ShapeLoadingDialog shapeLoadingDialog;

    /**
     * index is the 1-based page last requested. total is the order count reported with the first
     * page, and it bounds load-more.
     */
    private int index = 1;
    /**
     * Page size for every request, also handed to the adapter's openLoadMore.
     */
    private final int size = 20;
    private int total = 0;

    /**
     * Message code for the delayed pull-to-refresh reload.
     */
    private final int REFRESH = 100;
    /**
     * Runs the refresh on the main thread: reset to page 1, re-request, and stop the spinner at
     * once rather than after the result arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH:
                    index = 1;
                    presenter.getUserProxyOrder(userId, index, size);
                    srl_proxy_order.setRefreshing(false);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proxy_order);
        initView();
    }

    @Override
    protected void onResume() {
        // userId is read on every resume, so coming back from login or from the edit screen
        // reloads page 1 through initData.
        super.onResume();
        MobclickAgent.onResume(this);

        userId = MyApplication.getInstance().getSpUtils().getString("userId");
        if (StringUtils.isEmpty(userId)) {
            // onActivityResult checks request code 100 to tell the login return apart.
            startActivityForResult(new Intent(this, LoginActivity.class), 100);
        } else {
            initData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * Called from onResume and from the retry panels; each connected call builds a new presenter
     * bound to this view.
     */
    private void initData() {
        // When offline, only the no-network panel is shown and no request is made.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast("您已经进入没有网络的异次元！");
            ll_no_network.setVisibility(View.VISIBLE);
            ll_data.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.GONE);
        } else {
            ll_data.setVisibility(View.VISIBLE);
            ll_no_network.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.GONE);
            presenter = new ProxyOrderPresenter(this);
            // Starting at index 1 makes getProxyOrderSuccess rebuild the adapter instead of
            // appending.
            index = 1;
            presenter.getUserProxyOrder(userId, index, size);
        }
    }

    /**
     * Runs once from onCreate, so the loading dialog exists before any request can call
     * showProgress.
     */
    private void initView() {
        iv_close = $(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_data = $(R.id.ll_data);
        ll_no_data = $(R.id.ll_no_data);
        ll_no_data.setOnClickListener(this);
        ll_no_network = $(R.id.ll_no_network);
        ll_no_network.setOnClickListener(this);
        rv_proxy_order = $(R.id.rv_proxy_order);
        rv_proxy_order.setLayoutManager(new LinearLayoutManager(this));
        // Handles clicks on child views inside a row; position i indexes the adapter's current
        // data, so the order matches the row tapped.
        rv_proxy_order.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Declared final so the dialog listeners below can use it.
                final ProxyOrder proxyOrder = (ProxyOrder) baseQuickAdapter.getData().get(i);
                switch (view.getId()) {
                    case R.id.btn_front_update_order:
                    case R.id.btn_back_update_order:
                        Intent intent = new Intent(ProxyOrderActivity.this, UpdateProxyOrderActivity.class);
                        // Passing the object as an extra compiles only if ProxyOrder is
                        // Serializable or Parcelable. On return, onResume reloads page 1, so edits
                        // show up.
                        intent.putExtra("proxyOrder", proxyOrder);
                        startActivity(intent);
                        break;

                    case R.id.btn_front_cancel_order:
                    case R.id.btn_back_cancel_order:
                        String operation;
                        // State 100 selects cancelOrder and its wording; any other state selects
                        // giveUpOrder. The same test is repeated in the confirm listener.
                        if (proxyOrder.getState() == 100) {
                            operation = "撤销订单？";
                        } else {
                            operation = "取消订单？";
                        }
                        final NormalDialog dialog = new NormalDialog(ProxyOrderActivity.this);
                        dialog.content("您确认要" + operation).style(NormalDialog.STYLE_TWO).titleTextSize(23)
                                .showAnim(new BounceBottomEnter()).dismissAnim(new SlideBottomExit()).show();
                        // The first listener only dismisses. The second sends the chosen request,
                        // whose result arrives in cancelOrderSuccess or Fail, or in
                        // giveUpOrderSuccess or Fail.
                        dialog.setOnBtnClickL(new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        }, new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                if (proxyOrder.getState() == 100) {
                                    presenter.cancelOrder(userId, proxyOrder.orderId);
                                } else {
                                    presenter.giveUpOrder(userId, proxyOrder.orderId);
                                }
                                dialog.dismiss();
                            }
                        });
                        break;

                    case R.id.tv_order_deliver_phone:
                    case R.id.iv_call:
                        // No dialog opens when the order has no deliver phone.
                        if (!StringUtils.isEmpty(proxyOrder.getDeliverPhone())) {
                            final NormalDialog callDialog = new NormalDialog(ProxyOrderActivity.this);
                            callDialog.content("即将拨打电话" + proxyOrder.getDeliverPhone())
                                    .style(NormalDialog.STYLE_TWO)
                                    .titleTextSize(23).showAnim(new BounceBottomEnter()).dismissAnim(new SlideBottomExit()).show();
                            callDialog.setOnBtnClickL(new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    callDialog.dismiss();
                                }
                            }, new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    PhoneUtils.call(proxyOrder.getDeliverPhone());
                                    callDialog.dismiss();
                                }
                            });
                        }
                        break;
                }
            }
        });
        srl_proxy_order = $(R.id.srl_proxy_order);
        srl_proxy_order.setOnRefreshListener(this);
        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("加载中，请稍后...");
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
    public void cancelOrderSuccess(String success) {
        ToastUtils.showShortToast(success);
        index = 1;
        presenter.getUserProxyOrder(userId, index, size);
    }

    @Override
    public void cancelOrderFail(String error) {
        Logger.d(error);
        ToastUtils.showShortToast(error);
    }

    @Override
    public void getProxyOrderSuccess(OkResult<List<ProxyOrder>> okResult) {
        // An index of 0 or 1 means a fresh first page. A new adapter replaces the old one,
        // load-more is set up again, and total comes from this response. Any higher index appends
        // its rows to the existing adapter.
        if (index == 0 || index == 1) {
            total = okResult.getTotal();
            adapter = new ProxyOrderAdapter(okResult.getData());
            adapter.openLoadAnimation();
            adapter.openLoadMore(size);
            adapter.setOnLoadMoreListener(this);
            rv_proxy_order.setAdapter(adapter);
        } else {
            adapter.addData(okResult.getData());
        }
    }

    @Override
    public void getProxyOrderFail(String error) {
        Logger.d(error);
        ToastUtils.showShortToast(error);
        // A failed later page steps index back so the next load-more asks for the same page again.
        // For example, a failed page 3 leaves index 2, and the next request increments it back to
        // 3. A failed first page changes nothing.
        if (index > 1) {
            index--;
            adapter.loadComplete();
        }
    }

    @Override
    public void giveUpOrderSuccess(String success) {
        ToastUtils.showShortToast(success);
        index = 1;
        presenter.getUserProxyOrder(userId, index, size);
    }

    @Override
    public void giveUpOrderFail(String error) {
        Logger.d(error);
        ToastUtils.showShortToast(error);
    }

    @Override
    public void onRefresh() {
        // The reload itself happens 1000 ms later, when handler receives REFRESH.
        handler.sendEmptyMessageDelayed(REFRESH, 1000);
    }

    @Override
    public void onLoadMoreRequested() {
        // When offline, loadComplete ends the current load-more so the adapter can ask again
        // later.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast("您已经进入没有网络的异次元");
            adapter.loadComplete();
        } else {
            // post defers the check and request to a later main-thread pass instead of running
            // them inside the adapter's callback.
            rv_proxy_order.post(new Runnable() {
                @Override
                public void run() {
                    // Stops once every reported order is loaded. With total 45 and size 20, pages
                    // 2 and 3 bring the count to 40 and then 45, and the next request sees 45 >=
                    // 45 and stops.
                    if (adapter.getData().size() >= total) {
                        adapter.loadComplete();
                    } else {
                        index++;
                        presenter.getUserProxyOrder(userId, index, size);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as backing out of login, finishes this screen; otherwise onResume
        // would find no userId and open login again.
        if (requestCode == 100 && resultCode == 101) {
            // logged in: onResume loads the orders
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both panels retry initData, which re-checks the network and reloads page 1 when
            // connected.
            case R.id.ll_no_data:
            case R.id.ll_no_network:
                initData();
                break;
        }
    }
}
