/*
 * Shows recommended goods as a stack of swipeable cards and counts swipes toward a one-time
 * sign-in request. Once the layout is inflated and the page is visible, initView wires the card
 * container, builds the presenters and adapter, and asks the shopping presenter for goods. Results
 * come back through getRecommentGoodsSuccess or getRecommentGoodsFail, which fill the shared data
 * list or switch to an empty-state panel. Each card exit removes the head of data and calls sigin,
 * which acts on the tenth swipe and refetches once the list runs dry.
 */
package com.quadavik.kangaroo.main.shopping.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.BaseFragment;
import com.quadavik.kangaroo.base.MyApplication;
import com.quadavik.kangaroo.bean.PortItem;
import com.quadavik.kangaroo.main.me.presenter.IUserPresenter;
import com.quadavik.kangaroo.main.me.presenter.UserPresenter;
import com.quadavik.kangaroo.main.me.ui.LoginActivity;
import com.quadavik.kangaroo.main.me.view.ISignInView;
import com.quadavik.kangaroo.main.shopping.adapter.RecommendGoodsAdapter;
import com.quadavik.kangaroo.main.shopping.presenter.IShoppingPresenter;
import com.quadavik.kangaroo.main.shopping.presenter.ShoppingPresenter;
import com.quadavik.kangaroo.main.shopping.view.IRecommentView;
import com.quadavik.kangaroo.others.OkResult;
import com.quadavik.kangaroo.view.flingswipe.SwipeFlingAdapterView;
import com.mingle.widget.ShapeLoadingDialog;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseFragment implements IRecommentView, ISignInView, View.OnClickListener
{
    private View view;
    private SwipeFlingAdapterView flingContainer;
    private TextView tv_detail;
    private LinearLayout ll_no_data;
    private LinearLayout ll_no_network;
    private RelativeLayout rl_data_view;

    private ShapeLoadingDialog shapeLoadingDialog;

    /**
     * Number of goods asked for in each request; every fetch here passes it together with index.
     */
    private static final int size = 100;
    /**
     * Backs the adapter with index 0 as the top card, so exits remove from the front and
     * successful fetches append to the end.
     */
    private List<PortItem> data = new ArrayList<>();
    private RecommendGoodsAdapter adapter;
    private IShoppingPresenter shoppingPresenter;
    private IUserPresenter userPresenter;
    /**
     * Total count from the last successful response; zero switches the page to the no-data panel.
     */
    private int total = 0;
    /**
     * Swipe counter, static so it outlives fragment instances; it reaches 10 on the tenth exit and
     * is pushed past 10 once sign-in is sent, so that request goes out at most once per process.
     */
    private static int position = 0;
    /**
     * Paging offset sent with size on every fetch; nothing in this class changes it.
     */
    private static int index = 0;
    /**
     * Set only after inflation, so delayLoad cannot run initView before the layout exists.
     */
    private boolean isReady = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The layout is inflated once and the same view is returned on later calls instead of
        // being rebuilt.
        if (view == null) {

            view = inflater.inflate(R.layout.fragment_recommend, container, false);

            isReady = true;
            // Builds the page now if it is already visible; otherwise nothing is built here.
            delayLoad();

            Logger.d("onCreateView");

        }else {

            Logger.d("view != null");

        }

        return view;



    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page time covers only the time on
        // screen.
        MobclickAgent.onPageStart("RecommendFragment");

        // Re-read on every resume so a login completed in LoginActivity is seen here.
        userId = MyApplication.getInstance().getSpUtils().getString("userId");
        // Handles the case where sigin stopped at the tenth swipe to open login: if a userId now
        // exists, the pending sign-in is sent and position moves past 10.
        if(!StringUtils.isEmpty(userId) && position == 10) {
            userPresenter.signIn(userId);
            position++;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RecommendFragment");
    }

    @Override
    protected void delayLoad() {

        // isReady means the layout exists; isVisible comes from the base class.
        if (isReady && isVisible) {

            initView();
        }

    }

    private void initView() {

        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        // Both empty-state panels act as retry buttons through onClick.
        ll_no_data.setOnClickListener(this);
        ll_no_network = (LinearLayout) view.findViewById(R.id.ll_no_network);
        ll_no_network.setOnClickListener(this);
        rl_data_view = (RelativeLayout) view.findViewById(R.id.rl_data_view);

        tv_detail = (TextView)view.findViewById(R.id.tv_detail);
        tv_detail.setOnClickListener(this);

        shapeLoadingDialog = new ShapeLoadingDialog(getActivity());
        shapeLoadingDialog.setLoadingText("加载中，请稍后...");

        flingContainer = (SwipeFlingAdapterView) view.findViewById(R.id.frame);
        // Whichever way a card leaves, the swipe counts the same through sigin.
        flingContainer.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                // drop the card that just left the stack
                data.remove(0);
                // data is changed in place, so the adapter is told after each removal.
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onLeftCardExit(Object dataObject) {
                sigin();

            }

            @Override
            public void onRightCardExit(Object dataObject) {

                sigin();

            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {

            }

            @Override
            public void onScroll(float scrollProgressPercent) {
            }
        });


        flingContainer.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {


                Intent intent = new Intent(getActivity(), GoodsVoucherActivity.class);
                // The top card is data.get(0) because exits remove from the front, so itemPosition
                // is not used.
                intent.putExtra("portItem",data.get(0));
                startActivity(intent);

            }
        });


        // Both presenters report back through this fragment's view callbacks.
        shoppingPresenter = new ShoppingPresenter(this);
        userPresenter = new UserPresenter(this);

        adapter = new RecommendGoodsAdapter(getContext(), data);
        flingContainer.setAdapter(adapter);


        // Without a connection no request is sent; the no-network panel offers a retry through
        // onClick.
        if(!NetworkUtils.isConnected()){
            ToastUtils.showShortToast("您已经进入没有网络的异次元！");
            ll_no_network.setVisibility(View.VISIBLE);
            ll_no_data.setVisibility(View.GONE);
            rl_data_view.setVisibility(View.GONE);
        }else {
            ll_no_network.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.GONE);
            rl_data_view.setVisibility(View.VISIBLE);
            shoppingPresenter.getRecommentGoods(index,size);
        }

    }

    /**
     * On the tenth swipe a logged-out user is sent to LoginActivity with request code 100 and the
     * method returns with position still 10, which onResume checks; that early return also skips
     * the refetch for this swipe. A logged-in user gets signIn and position moves to 11, so it
     * never matches again.
     */
    private void sigin() {

        position++;
        if(position == 10){

            if(!isLogin()){

                startActivityForResult(new Intent(getActivity(), LoginActivity.class), 100);

                ToastUtils.showShortToast("请先进行登录");
                return;
            }

            userPresenter.signIn(userId);
            position++;
        }
        // Refetches only after the last card leaves; e.g. with 100 cards this runs on the 100th
        // exit.
        if(data.size() == 0)
            shoppingPresenter.getRecommentGoods(index, size);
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
    public void signInFail(String error) {

        Logger.d(error);
        ToastUtils.showShortToast(error);
    }

    @Override
    public void signInSuccess(String success) {
        ToastUtils.showShortToast(success);
    }

    @Override
    public void getRecommentGoodsSuccess(OkResult<List<PortItem>> okResult) {

        total = okResult.getTotal();
        // A zero total shows the no-data panel and leaves any cards already in data untouched.
        if(total == 0){
            rl_data_view.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.VISIBLE);
            ll_no_network.setVisibility(View.GONE);
        }else {
            rl_data_view.setVisibility(View.VISIBLE);
            ll_no_data.setVisibility(View.GONE);
            ll_no_network.setVisibility(View.GONE);
            // Appends to whatever remains rather than replacing it.
            data.addAll(okResult.getData());
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void getRecommentGoodsFail(String error) {
        ToastUtils.showShortToast(error);
        // The no-network panel keeps whatever visibility it had.
        rl_data_view.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {

        // Both empty panels share one retry path, which checks the connection first.
        switch (v.getId()){
            case R.id.ll_no_data:
            case R.id.ll_no_network:{
                if(!NetworkUtils.isConnected()){
                    ToastUtils.showShortToast("网络未连接！");
                }else {
                    shoppingPresenter.getRecommentGoods(index,size);
                }

            }
            break;
            case R.id.tv_detail:{
                // Guarded because the detail button stays clickable after the last card leaves and
                // before a refetch arrives.
                if(!data.isEmpty() && data.get(0) != null){
                    Intent intent = new Intent(getActivity(), GoodsVoucherActivity.class);
                    intent.putExtra("portItem",data.get(0));
                    startActivity(intent);
                }
            }

            break;
            default:
                break;
        }
    }
}
