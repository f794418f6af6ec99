/*
 * Drives the pickup-service screen. The user picks a goods source, a city and a school from wheel
 * pickers. The fragment asks a proxy-order presenter for that school's notice, and the submit
 * button asks it for the school's service state. Setup runs in delayLoad once the view exists and
 * is visible, in the order views, presenter, option data, pickers, because the data step writes to
 * the school label, whose text watcher calls the presenter. The chosen city and school are saved
 * to shared preferences and restored on the next setup. Presenter results come back through the
 * IServiceView callbacks, which show the notice, open the order form, or show a two-button error
 * dialog.
 */
package com.quadavik.kangaroo.main.service.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.flyco.animation.BounceEnter.BounceBottomEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.BaseFragment;
import com.quadavik.kangaroo.base.MyApplication;
import com.quadavik.kangaroo.bean.School;
import com.quadavik.kangaroo.main.me.ui.LoginActivity;
import com.quadavik.kangaroo.main.me.ui.ShareActivity;
import com.quadavik.kangaroo.main.service.presenter.IProxyOrderPresenter;
import com.quadavik.kangaroo.main.service.presenter.ProxyOrderPresenter;
import com.quadavik.kangaroo.main.service.view.IServiceView;
import com.quadavik.kangaroo.utils.AliTradeHelper;
import com.quadavik.kangaroo.utils.CommonUtils;
import com.mingle.widget.ShapeLoadingDialog;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ServiceFragment extends BaseFragment implements View.OnClickListener, IServiceView {

    /**
     * Created in delayLoad and null until then, so every path that calls it (the school text
     * watcher, initData, the submit button) must only run after setup.
     */
    private IProxyOrderPresenter presenter;

    //存放选项的集合
    private List<String> sourceOptionsItem = new ArrayList<>();
    /**
     * Schools for the currently chosen city. The same list object is passed to the school picker
     * and is then cleared and refilled in place whenever the city changes, never replaced.
     */
    private List<String> schoolOptionItems = new ArrayList<>();
    private List<String> cityOptionItems = new ArrayList<>();


    private OptionsPickerView pvOptionsSource; //条件选择器
    private OptionsPickerView pvOptionsSchool;
    private OptionsPickerView pvOptionsCity;

    private TextView tv_school_notice;//代取说明
    private TextView tv_source;
    private TextView tv_city;
    private TextView  tv_school;
    private TextView tv_my_proxy_order;
    private RelativeLayout rl_school;
    private RelativeLayout rl_city;
    private RelativeLayout rl_goods_source;
    private Button btn_next; //确认提交按钮


    /**
     * Copied from the source picker index and sent both to getSchoolProxyState and as the "type"
     * int extra of the order form; it stays 0 until the user picks.
     */
    private int type = 0;//商品来源选项的位置：0，校园微递购买的商品    1，非校园微递购买的商品


    private ShapeLoadingDialog shapeLoadingDialog;

    private View view;


    /**
     * Set only when the view is first inflated; together with the inherited visibility flag it
     * gates delayLoad.
     */
    private boolean isReady = false;

    //视图只创建一次，再次回调时直接复用已创建的view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating only on the first call keeps the widgets, listeners and pickers from setup;
        // later calls return the same view and do not repeat setup here.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_service, container, false);
            isReady = true;
            // Runs setup right away if the fragment is already visible; otherwise nothing is
            // initialised from this call.
            delayLoad();

            Logger.d("onCreateView");


        } else {

            Logger.d("view != null");

        }


        return view;


    }


    @Override
    public void onResume() {
        super.onResume();

        // Analytics page timing: this onPageStart pairs with the onPageEnd in onPause under the
        // same page name.
        MobclickAgent.onPageStart("ServiceFragment");

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ServiceFragment");
    }

    private void initData() {

        //商品来源数据
        Logger.d("initData");

        // Lists are cleared first so that a repeated setup does not append duplicate entries.
        sourceOptionsItem.clear();
        sourceOptionsItem.add("校园微递购买的商品");
        sourceOptionsItem.add("非校园微递上购买的商品");

        //初始化城市选项数据
        cityOptionItems.clear();
        cityOptionItems.add("天津");
        cityOptionItems.add("长春");

        //初始化天津的学校选择项数据
        schoolOptionItems.clear();
        schoolOptionItems.add("天津工业大学");
        schoolOptionItems.add("天津师范大学");
        schoolOptionItems.add("天津理工大学");
        schoolOptionItems.add("天津职业技术师范大学");
        schoolOptionItems.add("天津财经大学");
        schoolOptionItems.add("中国民航大学");
        schoolOptionItems.add("南开大学");
        schoolOptionItems.add("天津大学");
        schoolOptionItems.add("天津中医药大学");
        schoolOptionItems.add("天津科技大学");
        schoolOptionItems.add("天津医科大学");
        schoolOptionItems.add("天津外国语大学");
        schoolOptionItems.add("天津城建大学");
        schoolOptionItems.add("天津商业大学");
        schoolOptionItems.add("河北工业大学");


        //获取代取点的详细信息
        if (!NetworkUtils.isConnected()) {
            // With no connection, neither the notice request nor the restore of the saved city and
            // school happens, so the labels keep whatever text they already had.
            ToastUtils.showShortToast("您已经进入没有网络的异次元");
        } else {

            // A real school already on the label is queried directly, for example when setup runs
            // again on a view whose label was set earlier.
            if (!tv_school.getText().toString().equals("请选择")) {
                presenter.getSchoolProxyInfo(tv_school.getText().toString());
            } else {
                // Otherwise the selections saved by the city and school pickers are restored.
                // Setting the school label fires the text watcher, and that watcher is what
                // fetches the notice.
                String city = MyApplication.getInstance().getSpUtils().getString("city");
                String school = MyApplication.getInstance().getSpUtils().getString("school");

                // An empty saved value leaves the placeholder in place.
                if (!StringUtils.isEmpty(school)) {
                    tv_school.setText(school);
                }

                // The list built above is replaced to match the saved city: "天津" gives the same 15
                // schools, and any other saved city gives the single other entry. With a saved
                // school but no saved city, the 15-school list stays.
                if (!StringUtils.isEmpty(city)) {
                    tv_city.setText(city);

                    schoolOptionItems.clear();
                    if(city.equals("天津")) {
                        schoolOptionItems.add("天津工业大学");
                        schoolOptionItems.add("天津师范大学");
                        schoolOptionItems.add("天津理工大学");
                        schoolOptionItems.add("天津职业技术师范大学");
                        schoolOptionItems.add("天津财经大学");
                        schoolOptionItems.add("中国民航大学");
                        schoolOptionItems.add("南开大学");
                        schoolOptionItems.add("天津大学");
                        schoolOptionItems.add("天津中医药大学");
                        schoolOptionItems.add("天津科技大学");
                        schoolOptionItems.add("天津医科大学");
                        schoolOptionItems.add("天津外国语大学");
                        schoolOptionItems.add("天津城建大学");
                        schoolOptionItems.add("天津商业大学");
                        schoolOptionItems.add("河北工业大学");

                    }else{

                    schoolOptionItems.add("长春信息技术职业学院");
                    }
                }

            }

        }

    }

    private void initOptionPicker() {//条件选择器初始化

        //商品来源滚轮选择器
        pvOptionsSource = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                type = options1;
                // options1 indexes sourceOptionsItem directly. Picking index 1 sets type to 1,
                // shows the second label and the toast about the coin cost; index 0 shows the
                // free-service toast.
                tv_source.setText(sourceOptionsItem.get(options1));
                switch (options1) {
                    case 0:
                        ToastUtils.showShortToast("校园微递上购买的商品可以享受免费代取服务哦！~");
                        break;
                    case 1:
                        ToastUtils.showShortToast("非校园微递上购买的商品需要花费30微金币才能使用代取服务呢！~");
                        break;
                }

            }
        })

                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(24).setSelectOptions(0)
                .build();

        // Each picker gets a single list, so only options1 carries a selection in the callbacks.
        pvOptionsSource.setPicker(sourceOptionsItem);//添加数据

        //城市滚轮选择器
        pvOptionsCity = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置

                tv_city.setText(cityOptionItems.get(options1));
                // The city is persisted here so that initData can restore it on a later setup.
                MyApplication.getInstance().getSpUtils().putString("city", cityOptionItems.get(options1));

                // Resetting to the placeholder drops a school from the previous city; the text
                // watcher skips the placeholder, so no notice request is sent.
                tv_school.setText("请选择");//学校名字重置

                schoolOptionItems.clear();
                // Worked example: picking index 0 ("天津") refills 15 schools, and index 1 refills
                // one, so the school options follow the last city chosen.
                if(cityOptionItems.get(options1).equals("天津")) {
                    schoolOptionItems.add("天津工业大学");
                    schoolOptionItems.add("天津师范大学");
                    schoolOptionItems.add("天津理工大学");
                    schoolOptionItems.add("天津职业技术师范大学");
                    schoolOptionItems.add("天津财经大学");
                    schoolOptionItems.add("中国民航大学");
                    schoolOptionItems.add("南开大学");
                    schoolOptionItems.add("天津大学");
                    schoolOptionItems.add("天津中医药大学");
                    schoolOptionItems.add("天津科技大学");
                    schoolOptionItems.add("天津医科大学");
                    schoolOptionItems.add("天津外国语大学");
                    schoolOptionItems.add("天津城建大学");
                    schoolOptionItems.add("天津商业大学");
                    schoolOptionItems.add("河北工业大学");

                }else{

                    schoolOptionItems.add("长春信息技术职业学院");
                }

            }
        })
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(24).setSelectOptions(0)
                .build();

        pvOptionsCity.setPicker(cityOptionItems);//添加数据


        //学校滚轮选择器
        pvOptionsSchool = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置

                tv_school.setText(schoolOptionItems.get(options1));
                //保存sp
                MyApplication.getInstance().getSpUtils().putString("school", schoolOptionItems.get(options1));

            }
        })

                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(24).setSelectOptions(0)
                .build();

        // This is the same list object that the city callback later clears and refills.
        pvOptionsSchool.setPicker(schoolOptionItems);//添加数据



    }

    private void initView() {

        // Every widget lookup goes through the inflated view field, so initView needs onCreateView
        // to have run first.
        tv_my_proxy_order=(TextView)view.findViewById(R.id.tv_my_proxy_order);
        tv_my_proxy_order.setOnClickListener(this);

        //选项选择器容器
        rl_city = (RelativeLayout) view.findViewById(R.id.rl_city);
        rl_city.setOnClickListener(this);
        rl_school = (RelativeLayout) view.findViewById(R.id.rl_school);
        rl_school.setOnClickListener(this);
        rl_goods_source = (RelativeLayout) view.findViewById(R.id.rl_goods_source);
        rl_goods_source.setOnClickListener(this);

        //选择项选择器
        tv_city = (TextView) view.findViewById(R.id.tv_city);
        tv_school = (TextView) view.findViewById(R.id.tv_school);

        Logger.d(tv_school.getText().toString());


        // Any change of the school label, whether from the school picker, initData's restore or a
        // city reset, passes through this watcher.
        tv_school.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Reads the label rather than s; both hold the new text at this point.
                String school=tv_school.getText().toString();

                Logger.d(school);
                //获取代取点的详细信息
               if(!StringUtils.isEmpty(school) && !school.equals("请选择") ){
                   Logger.d("afterTextChanged");
                   // Empty and placeholder text are skipped, so only a real school name reaches
                   // the presenter.
                   presenter.getSchoolProxyInfo(school);

               }



            }
        });






        tv_source = (TextView) view.findViewById(R.id.tv_source);
        tv_school_notice = (TextView) view.findViewById(R.id.tv_school_notice);
        btn_next = (Button) view.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);

        // The presenter drives this dialog through showProgress and hideProgress.
        shapeLoadingDialog = new ShapeLoadingDialog(getActivity());
        shapeLoadingDialog.setLoadingText("加载中，请稍后...");


    }


    @Override
    public void onClick(View v) {

        // Each widget registered in initView maps to one case; the pickers open from their
        // container rows, not from the labels.
        switch (v.getId()) {

            case R.id.tv_my_proxy_order:
                startActivity(new Intent(getActivity(), ProxyOrderActivity.class));
                break;
            case R.id.rl_city:
                pvOptionsCity.show();
                break;
            case R.id.rl_school:
                pvOptionsSchool.show();
                break;
            case R.id.rl_goods_source:
                pvOptionsSource.show();
                break;
            case R.id.btn_next:

                // Checks run in a fixed order and stop at the first failure: school, then goods
                // source, then login, then network. The shake animation points at the row that is
                // missing a value. Only when all pass is the state request sent with the user id,
                // the school label text and type.
                if (StringUtils.isEmpty(tv_school.getText().toString()) || tv_school.getText().toString().equals("请选择")) {
                    ToastUtils.showShortToast("请先选择所在学校");
                    CommonUtils.setShakeAnimation(rl_school);
                } else if (StringUtils.isEmpty(tv_source.getText().toString()) || tv_source.getText().toString().equals("请选择")) {
                    ToastUtils.showShortToast("请先选择商品来源");
                    CommonUtils.setShakeAnimation(rl_goods_source);

                } else if (!isLogin()) {
                    // A user who is not logged in is sent to the login screen with no toast, and
                    // no request is made.
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShortToast("您已经进入没有网络的异次元");
                } else {

                    presenter.getSchoolProxyState(userId, tv_school.getText().toString(), type);

                }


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
    public void getSchoolProxyInfoSuccess(School school) {

        Logger.d("getSchoolProxyInfoSuccess");

        // Only the notice text of the returned School is shown.
        tv_school_notice.setText(school.getNotice());

    }

    @Override
    public void getSchoolProxyInfoFail(final String errorMessage) {
        Logger.d(errorMessage);

        // Two-button dialog: the first button only dismisses. The second, when the message
        // contains 11601, opens a page through AliTradeHelper, then dismisses.
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog
                .content(errorMessage)
                .style(NormalDialog.STYLE_TWO)
                .titleTextSize(23)
                .showAnim(new BounceBottomEnter())
                .dismissAnim(new SlideBottomExit())
                .show();

        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {

                        if(errorMessage.contains("11601")) {

                            AliTradeHelper aliTradeHelper = new AliTradeHelper(getActivity());
                            aliTradeHelper.showItemURLPage("http://q.eqxiu.com/s/XwplkZiW");

                        }



                        dialog.dismiss();
                    }
                });

    }

    @Override
    public void getSchoolProxyStateSuccess(String successMessage) {
        // The school shown is the one the state check was asked for.
        Intent intent=new Intent(getActivity(),SubmitProxyOrderActivity.class);
        // The order form receives the school as a string extra and type as an int extra, both read
        // at the moment of success.
        intent.putExtra("school",tv_school.getText().toString());
        intent.putExtra("type",type);
        startActivity(intent);

    }

    @Override
    public void getSchoolProxyStateFail(final String errorMessage) {

        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog
                .content(errorMessage)
                .style(NormalDialog.STYLE_TWO)
                .titleTextSize(23)
                .showAnim(new BounceBottomEnter())
                .dismissAnim(new SlideBottomExit())
                .show();

        // The second button branches on the first matching code in the message: 11701 and the
        // 11702/11704 pair open two different pages, 11706 opens the share screen, and any other
        // message just closes. The dialog is dismissed in every case.
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {

                        if(errorMessage.contains("11701")){
                            AliTradeHelper aliTradeHelper =new AliTradeHelper(getActivity());
                            aliTradeHelper.showItemURLPage("http://q.eqxiu.com/s/XwplkZiW");

                        }else  if(errorMessage.contains("11702") || errorMessage.contains("11704")){

                            AliTradeHelper aliTradeHelper =new AliTradeHelper(getActivity());
                            aliTradeHelper.showItemURLPage("http://viewer.maka.im/k/A3N2C6O2");

                        }else if(errorMessage.contains("11706")){
                            startActivity(new Intent(getActivity(), ShareActivity.class));

                        }
                        dialog.dismiss();
                    }
                });

    }

    @Override
    protected void delayLoad() {
        Logger.d("");
        //视图已创建且可见时才初始化
        if (isReady && isVisible ) {

            // Order matters here. Views come first because initData reads tv_school. The presenter
            // comes before initData because restoring the school label fires the watcher that
            // calls it. The pickers come last, after their lists are filled.
            initView();
            presenter = new ProxyOrderPresenter(this);
            initData();
            initOptionPicker();

        }

    }
}
