/*
 * Edits an existing proxy-pickup order, which arrives in the launching Intent as a serialized
 * ProxyOrder, and sends the changes through ProxyOrderPresenter. onCreate binds the views,
 * initData reads the order, and setUpView copies its receiver, phone, address, description,
 * remarks and letter into the form. Each of these steps reads what the step before it set, so
 * their order matters. A submit click checks four fields for emptiness, derives a courier label
 * from the letter and calls updateProxyOrder with the order's id when online. Results return
 * through the IUpdateProxyOrderView callbacks, which drive the loading dialog and close the screen
 * on success.
 */
package com.quadavik.kangaroo.main.service.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.ClipboardUtils;
import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.BaseActivity;
import com.quadavik.kangaroo.bean.ProxyOrder;
import com.quadavik.kangaroo.main.service.presenter.IProxyOrderPresenter;
import com.quadavik.kangaroo.main.service.presenter.ProxyOrderPresenter;
import com.quadavik.kangaroo.main.service.view.IUpdateProxyOrderView;
import com.mingle.widget.ShapeLoadingDialog;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

public class UpdateProxyOrderActivity extends BaseActivity implements View.OnClickListener, IUpdateProxyOrderView {

    private ImageView iv_close;
    private EditText et_name;  //收货人姓名
    private EditText et_phone;  //手机号
    private EditText et_address;   //宿舍地址
    private EditText et_description;  //商品描述
    private EditText et_remarks; //备注信息
    private EditText et_letter;  //快递信
    private TextView tv_paste;
    private Button btn_submit; //提交
    private ShapeLoadingDialog shapeLoadingDialog;
    private IProxyOrderPresenter presenter;
    /**
     * Set only by initData; null means the Intent carried no order and the activity is already
     * finishing.
     */
    private ProxyOrder proxyOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_proxy_order);
        initView();
        initData();
        setUpView();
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

    private void setUpView() {
        // initData calls finish() on failure but onCreate keeps running, so this guard stops
        // setUpView from reading a null order.
        if (proxyOrder == null) {
            return;
        }
        et_name.setText(proxyOrder.getReceiver());
        et_phone.setText(proxyOrder.getPhone());
        et_address.setText(proxyOrder.getAddress());
        et_description.setText(proxyOrder.getDescription());
        et_remarks.setText(proxyOrder.getRemarks());
        et_letter.setText(proxyOrder.getLetter());
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            ToastUtils.showShortToast("页面加载失败");
            finish();
        } else {
            // The extra under the key proxyOrder is cast to ProxyOrder; when the extra is absent
            // the result is null and the page closes.
            proxyOrder = (ProxyOrder) intent.getSerializableExtra("proxyOrder");
            if (proxyOrder == null) {
                ToastUtils.showShortToast("页面加载失败");
                finish();
            }
        }
    }

    private void initView() {
        iv_close = $(R.id.iv_close);
        iv_close.setOnClickListener(this);
        et_name = $(R.id.et_name);
        et_phone = $(R.id.et_phone);
        et_address = $(R.id.et_address);
        et_description = $(R.id.et_description);
        et_remarks = $(R.id.et_remarks);
        et_letter = $(R.id.et_letter);
        tv_paste = $(R.id.tv_paste);
        tv_paste.setOnClickListener(this);
        btn_submit = $(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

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
                String name = et_name.getText().toString();
                String phone = et_phone.getText().toString();
                String address = et_address.getText().toString();
                String goods = et_description.getText().toString();
                String letter = et_letter.getText().toString();
                String remarks = et_remarks.getText().toString();
                // Only emptiness is checked here, in the order name, phone, address and letter.
                // The first empty field gets a toast, focus and a break out of the switch, while
                // description and remarks may stay empty.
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
                } else if (StringUtils.isEmpty(letter)) {
                    ToastUtils.showShortToast("请填写快递信");
                    et_letter.requestFocus();
                    break;
                }
                //提交订单
                String express = getExpress(letter);
                if (NetworkUtils.isConnected()) {
                    // Sends the id of the order loaded in initData together with the edited
                    // fields; school and type are not part of an update.
                    presenter.updateProxyOrder(userId, proxyOrder.orderId, name, phone, address, express, letter, goods, remarks);
                } else {
                    ToastUtils.showShortToast("您已经进入没有网络的异次元");
                }
                break;

            case R.id.tv_paste:
                if (!TextUtils.isEmpty(ClipboardUtils.getText())) {
                    // Pasted text is cut at the first 代取 before it fills the letter field.
                    et_letter.setText(getClearLetters(ClipboardUtils.getText().toString()));
                }
                break;
        }
    }

    /**
     * 获取快递公司
     */
    private String getExpress(String mLetter) {
        // This is the same ordered keyword match as on the submit screen: the first hit wins, 菜鸟
        // gives 菜鸟驿站, and no hit gives 其他.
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
     * 截取快递信中“代取”之前的部分，没有“代取”时原样返回
     */
    private String getClearLetters(String mLetter) {
        // For example, "顺丰 123 代取 x" becomes "顺丰 123 ". Text without 代取 comes back unchanged, and
        // text that starts with 代取 gives an empty string.
        int end = mLetter.indexOf("代取");
        if (end < 0) {
            return mLetter;
        }
        return mLetter.substring(0, end);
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
    public void updateProxyOrderSuccess(String success) {
        ToastUtils.showShortToast(success);
        // The form closes after the toast, and unlike the submit screen no other activity is
        // started.
        finish();
    }

    @Override
    public void updateProxyOrderFail(String error) {
        // The error is written to the debug log before it is shown to the user.
        Logger.d(error);
        ToastUtils.showShortToast(error);
    }
}
