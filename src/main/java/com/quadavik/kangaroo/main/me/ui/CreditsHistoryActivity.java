/*
 * Shows a user's credit history as a paged list with pull-to-refresh and load-more. Each onResume
 * reads the stored userId: without one it opens LoginActivity for a result, and with one it builds
 * a UserPresenter, shows the credits passed in the intent and requests page 1. The presenter
 * reports back through getCreditsHistorySuccess and getCreditsHistoryFail. Page 1 installs a fresh
 * adapter, and later pages are appended to it. The page number index and the total count are
 * shared between initData, onLoadMoreRequested and those callbacks, so every full reload resets
 * index to 1 first.
 */
package com.quadavik.kangaroo.main.me.ui;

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
import android.widget.TextView;

import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.BaseActivity;
import com.quadavik.kangaroo.base.MyApplication;
import com.quadavik.kangaroo.bean.CreditsHistory;
import com.quadavik.kangaroo.main.me.adapter.CreditsHistoryAdapter;
import com.quadavik.kangaroo.main.me.presenter.IUserPresenter;
import com.quadavik.kangaroo.main.me.presenter.UserPresenter;
import com.quadavik.kangaroo.main.me.view.IGetCreditsHistoryView;
import com.quadavik.kangaroo.others.OkResult;
import com.mingle.widget.ShapeLoadingDialog;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CreditsHistoryActivity extends BaseActivity implements IGetCreditsHistoryView, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Current 1-based page number; being static, it is shared by every instance of this activity
     * and keeps its value between visits.
     */
    private static int index = 1;
    /**
     * Page size sent to the presenter and to openLoadMore, so each page is expected to hold up to
     * 20 rows.
     */
    private final int size = 20;
    private static int credits = 0;
    /**
     * Total record count taken from the first page; load-more stops once the adapter holds this
     * many rows.
     */
    private int count = 0;
    private ImageView iv_close;
    private IUserPresenter presenter;
    private RecyclerView rv_credits_history;
    private CreditsHistoryAdapter adapter;
    private ShapeLoadingDialog shapeLoadingDialog;
    private LinearLayout ll_data;
    private LinearLayout ll_no_data;
    private LinearLayout ll_no_network;
    private SwipeRefreshLayout srl_credits_history;

    private TextView tv_credits;

    /**
     * Message code the handler uses to run a delayed reload after a swipe.
     */
    private final int REFRESH = 1001;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits_history);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Read again on every resume, so a login completed in LoginActivity is picked up when this
        // screen comes back.
        userId = MyApplication.getInstance().getSpUtils().getString("userId");
        if (StringUtils.isEmpty(userId)) {
            // Request code 100 pairs with onActivityResult, which closes this screen when login
            // answers with result code 101.
            startActivityForResult(new Intent(this, LoginActivity.class), 100);
        } else {
            presenter = new UserPresenter(this);
            Intent intent = getIntent();
            if (intent != null) {
                // Falls back to 0 when the intent carries no "credits" extra.
                credits = intent.getIntExtra("credits", 0);
                tv_credits.setText(String.valueOf(credits));
            }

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

    private void initData() {

        // Offline: only the no-network panel is shown and no request is made; tapping that panel
        // calls initData again.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast("您已经进入没有网络的异次元！");
            ll_no_network.setVisibility(View.VISIBLE);
            ll_data.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.GONE);
        } else {
            ll_data.setVisibility(View.VISIBLE);
            ll_no_network.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.GONE);
            // a full reload always starts from the first page
            index = 1;
            presenter.getCreditsHistory(userId, index, size);

        }
    }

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

        tv_credits = $(R.id.tv_credits);

        srl_credits_history = $(R.id.srl_credits_history);
        srl_credits_history.setColorSchemeResources(R.color.red_deep, R.color.red, R.color.text_white);
        //设置刷新时监听
        srl_credits_history.setOnRefreshListener(this);

        rv_credits_history = $(R.id.rv_credits_history);
        rv_credits_history.setLayoutManager(new LinearLayoutManager(this));

        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("加载中，请稍后...");

    }


    /**
     * Created on the main thread, so handleMessage runs there and may touch views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH:
                    initData();
                    // Stops the spinner as soon as the request is sent, not when its data arrives.
                    srl_credits_history.setRefreshing(false);
                    break;
            }
        }
    };

    @Override
    public void showProgress() {
        shapeLoadingDialog.show();
    }

    @Override
    public void hideProgress() {
        shapeLoadingDialog.dismiss();
    }

    @Override
    public void getCreditsHistoryFail(String error) {
        Logger.d(error);
        ToastUtils.showShortToast(error);
        // Only a failed later page is rolled back, so the next load-more asks for the same page
        // again; a failed first page leaves the list untouched.
        if (index > 1) {
            index--;
            adapter.loadComplete();
        }
    }

    @Override
    public void getCreditsHistorySuccess(OkResult<List<CreditsHistory>> result) {
        // A total of 0 swaps in the no-data panel, whose tap listener retries via initData.
        if (result.getTotal() == 0) {
            ll_data.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.VISIBLE);
            ll_no_network.setVisibility(View.GONE);
        } else {
            ll_no_data.setVisibility(View.GONE);
            ll_no_network.setVisibility(View.GONE);
            ll_data.setVisibility(View.VISIBLE);
        }

        // First page (index is reset to 1 by initData): the adapter is replaced, so a refresh
        // drops earlier rows instead of appending to them.
        if (index == 0 || index == 1) {
            count = result.getTotal();
            adapter = new CreditsHistoryAdapter(this, result.getData());
            adapter.openLoadAnimation();
            adapter.openLoadMore(size);
            adapter.setOnLoadMoreListener(this);
            rv_credits_history.setAdapter(adapter);
        } else {
            adapter.addData(result.getData());
        }

    }

    @Override
    public void onLoadMoreRequested() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast("您已经进入没有网络的异次元");
            adapter.loadComplete();
        } else {
            // Deferred with post so the adapter is not changed while the RecyclerView is still
            // inside the scroll callback that asked for more.
            rv_credits_history.post(new Runnable() {
                @Override
                public void run() {
                    // With count 45 and size 20, pages 1 to 3 load 20 + 20 + 5 rows; the next
                    // request sees 45 >= 45 and ends paging.
                    if (adapter.getData().size() >= count) {
                        adapter.loadComplete();
                    } else {
                        index++;
                        presenter.getCreditsHistory(userId, index, size);

                    }
                }
            });
        }

    }

    @Override
    public void onRefresh() {
        // Waits 1000 ms before reloading; handleMessage then reloads from page 1 and hides the
        // spinner.
        handler.sendEmptyMessageDelayed(REFRESH, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_no_data:
            case R.id.ll_no_network:
                initData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 101) {
            finish();
        }
    }
}
