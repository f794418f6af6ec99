/*
 * Collects and validates a proxy-pickup order form and hands it to ProxyOrderPresenter for
 * submission. onCreate binds the views first. initData then reads the order type and school from
 * the launching Intent, shows the Taobao order-number row only for type 0, and prefills receiver,
 * phone and address from the same preference keys that the submit path writes. A submit click
 * validates the fields in a fixed order, saves the receiver details, derives a courier label from
 * the letter text and calls the presenter when online. Results come back through the
 * ISubmitProxyOrderView callbacks, which toggle the loading dialog and, on success, open
 * ProxyOrderActivity in place of this form.
 */
package com.quadavik.kangaroo.main.service.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.ClipboardUtils;
import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.RegexUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.BaseActivity;
import com.quadavik.kangaroo.base.MyApplication;
import com.quadavik.kangaroo.main.service.presenter.IProxyOrderPresenter;
import com.quadavik.kangaroo.main.service.presenter.ProxyOrderPresenter;
import com.quadavik.kangaroo.main.service.view.ISubmitProxyOrderView;
import com.quadavik.kangaroo.utils.ClickUtils;
import com.mingle.widget.ShapeLoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class SubmitProxyOrderActivity extends BaseActivity implements View.OnClickListener, ISubmitProxyOrderView {

    private ImageView iv_close;
    private EditText et_name;  //收货人姓名
    private EditText et_phone;  //手机号
    private EditText et_address;   //宿舍地址
    private EditText et_remarks; //备注信息
    private EditText et_description;  //商品描述
    private EditText et_order_id; //淘宝订单号
    private LinearLayout ll_order_id;
    private TextView tv_good_paste;
    private TextView tv_letter_paste;
    private EditText et_letter;  //快递信
    private Button btn_submit; //提交
    private ShapeLoadingDialog shapeLoadingDialog;
    private IProxyOrderPresenter presenter;

    /**
     * These fields are static, so they are held on the class rather than on each instance;
     * initData overwrites both on every create, and the submit path reads them.
     */
    private static int type = 0;
    private static String school;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_proxy_order);
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        initView();
        initData();
        presenter = new ProxyOrderPresenter(this);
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

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            ToastUtils.showShortToast("intent为空");
            ToastUtils.showShortToast("页面加载失败");
            finish();
        } else {
            // Type defaults to 0 when the extra is missing, which makes the order-number row
            // visible and the order number mandatory.
            type = intent.getIntExtra("type", 0);
            school = intent.getStringExtra("school");
            // A missing or empty school closes the page; finish() only schedules the close, so
            // onCreate still goes on to create the presenter.
            if (StringUtils.isEmpty(school)) {
                ToastUtils.showShortToast("school为空");
                ToastUtils.showShortToast("页面加载失败");
                finish();
            } else {
                if (type == 0) { //需要填写淘宝订单号
                    ll_order_id.setVisibility(View.VISIBLE);
                } else {
                    ll_order_id.setVisibility(View.GONE);
                }
                String receiver = MyApplication.getInstance().getSpUtils().getString("receiver");
                String phone = MyApplication.getInstance().getSpUtils().getString("receiver_phone");
                String address = MyApplication.getInstance().getSpUtils().getString("address");
                // Each saved value fills its field only when it is non-empty, so an empty
                // preference leaves the layout's own content in place.
                if (!StringUtils.isEmpty(receiver)) {
                    et_name.setText(receiver);
                }
                if (!StringUtils.isEmpty(phone)) {
                    et_phone.setText(phone);
                }
                if (!StringUtils.isEmpty(address)) {
                    et_address.setText(address);
                }
            }
        }
    }

    private void initView() {
        iv_close = $(R.id.iv_close);
        iv_close.setOnClickListener(this);
        et_name = $(R.id.et_name);
        et_phone = $(R.id.et_phone);
        et_address = $(R.id.et_address);
        et_remarks = $(R.id.et_remarks);
        et_description = $(R.id.et_description);
        et_order_id = $(R.id.et_order_id);
        tv_good_paste = $(R.id.tv_good_paste);
        tv_good_paste.setOnClickListener(this);
        tv_letter_paste = $(R.id.tv_letter_paste);
        tv_letter_paste.setOnClickListener(this);
        et_letter = $(R.id.et_letter);
        btn_submit = $(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        ll_order_id = $(R.id.ll_order_id);

        // A single dialog is built here and reused by showProgress and hideProgress for every
        // request.
        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("加载中，请稍后...");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;

            case R.id.btn_submit:
                // Taps that ClickUtils.isFastDoubleClick flags skip the whole submit path,
                // including validation and saving.
                if (!ClickUtils.isFastDoubleClick()) {
                    String name = et_name.getText().toString();
                    String phone = et_phone.getText().toString();
                    String address = et_address.getText().toString();
                    String goods = et_description.getText().toString();
                    String orderId = et_order_id.getText().toString();
                    String letter = et_letter.getText().toString();
                    String remarks = et_remarks.getText().toString();
                    // This stays 0 unless type is 0, so every other order type sends 0 as the
                    // order number.
                    long goodsId = 0; //淘宝订单号
                    // The checks run in a fixed order, and emptiness of name, phone and address
                    // comes before the phone format check. The first failure shows one toast,
                    // focuses its field where one is given, and breaks out of the switch.
                    if (StringUtils.isEmpty(name)) {
                        ToastUtils.showShortToast("请填写收件人姓名");
                        et_name.requestFocus();
                        break;
                    } else if (StringUtils.isEmpty(phone)) {
                        ToastUtils.showShortToast("请填写手机号");
                        et_phone.requestFocus();
                        break;
                    } else if (StringUtils.isEmpty(address)) {
                        ToastUtils.showShortToast("请填写宿舍地址");
                        et_address.requestFocus();
                        break;
                    } else if (!RegexUtils.isMobileExact(phone)) {
                        ToastUtils.showShortToast("手机号不合法");
                        break;
                    } else if (type == 0 && StringUtils.isEmpty(orderId)) {
                        ToastUtils.showShortToast("请填写商品淘宝订单号");
                        et_order_id.requestFocus();
                        break;
                    } else if (type == 0) {
                        try {
                            goodsId = Long.parseLong(orderId);
                        } catch (Exception e) {
                            ToastUtils.showShortToast("商品淘宝订单号格式错误");
                            et_order_id.requestFocus();
                            break;
                        }
                    }
                    // The express letter is required for every type and is checked only after the
                    // type-specific order number.
                    if (StringUtils.isEmpty(letter)) {
                        ToastUtils.showShortToast("请填写快递信");
                        et_letter.requestFocus();
                        break;
                    }
                    //保存一些本地数据
                    MyApplication.getInstance().getSpUtils().putString("receiver", name);
                    MyApplication.getInstance().getSpUtils().putString("receiver_phone", phone);
                    MyApplication.getInstance().getSpUtils().putString("address", address);
                    //提交订单
                    String express = getExpress(letter);
                    // The receiver details are already saved at this point, so they prefill the
                    // form next time even when the device is offline and nothing is sent.
                    if (NetworkUtils.isConnected()) {
                        // userId comes from the superclass. express is only a label derived from
                        // the letter, and the letter itself is sent in full.
                        presenter.submitProxyOrder(userId, school, type, name, phone, address, express, letter, goods, goodsId, remarks);
                    } else {
                        ToastUtils.showShortToast("您已经进入没有网络的异次元");
                    }
                }
                break;

            case R.id.tv_good_paste:
                // TextUtils.isEmpty is true for null as well as empty text, so an empty clipboard
                // leaves the field untouched; otherwise the whole clipboard replaces the order
                // number.
                if (!TextUtils.isEmpty(ClipboardUtils.getText())) {
                    et_order_id.setText(ClipboardUtils.getText().toString());
                }
                break;

            case R.id.tv_letter_paste:
                if (!TextUtils.isEmpty(ClipboardUtils.getText())) {
                    // Unlike the update screen, this pastes the letter whole, without cutting it
                    // at 代取.
                    et_letter.setText(ClipboardUtils.getText().toString());
                }
                break;
        }
    }

    /**
     * 获取快递公司
     */
    private String getExpress(String mLetter) {
        // Keywords are tested in this order and the first hit wins, so a letter mentioning both 菜鸟
        // and 顺丰 yields 菜鸟驿站. Each hit returns its own keyword except 菜鸟, which maps to 菜鸟驿站, and
        // text with no hit gives 其他.
        String com;
        if (mLetter.contains("奥克米")) {
            com = "奥克米";
        } else if (mLetter.contains("菜鸟")) {
            com = "菜鸟驿站";
        } else if (mLetter.contains("顺丰")) {
            com = "顺丰";
        } else if (mLetter.contains("圆通")) {
            com = "圆通";
        } else if (mLetter.contains("中通")) {
            com = "中通";
        } else if (mLetter.contains("申通")) {
            com = "申通";
        } else if (mLetter.contains("百世")) {
            com = "百世";
        } else if (mLetter.contains("韵达")) {
            com = "韵达";
        } else if (mLetter.contains("天天")) {
            com = "天天";
        } else if (mLetter.contains("邮政")) {
            com = "邮政";
        } else if (mLetter.contains("国通")) {
            com = "国通";
        } else if (mLetter.contains("全峰")) {
            com = "全峰";
        } else {
            com = "其他";
        }
        return com;
    }

    /**
     * 截取快递信中“代取”之前的部分
     */
    private String getClearLetters(String mLetter) {
        return mLetter.substring(0, mLetter.indexOf("代取"));
    }

    @Override
    public void showProgress() {
        // View callback for the presenter's request lifecycle; it shows the dialog built in
        // initView.
        shapeLoadingDialog.show();
    }

    @Override
    public void hideProgress() {
        shapeLoadingDialog.dismiss();
    }

    @Override
    public void submitProxyOrderSuccess(String success) {
        ToastUtils.showShortToast(success);
        // finish() only marks this activity to close, so the startActivity call that follows still
        // runs and ProxyOrderActivity opens in its place.
        finish();
        startActivity(new Intent(this, ProxyOrderActivity.class));
    }

    @Override
    public void submitProxyOrderFail(String error) {
        // The form stays open with its input intact, so the user can correct it and submit again.
        ToastUtils.showShortToast(error);
    }
}
