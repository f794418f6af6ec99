/*
 * Drives the forgot-password screen: it forwards a phone-existence query or a password reset to a
 * UserModel, passing itself as the listener, and relays each success or failure to a single
 * IForgetPasswordView. Every request shows progress first, and every result hides it before
 * reporting the message. The view reference is the only shared state, and once onDestroy clears
 * it, later results are silently dropped.
 */
package com.quadavik.kangaroo.main.me.presenter;

import com.quadavik.kangaroo.main.me.model.IForgetPasswordListener;
import com.quadavik.kangaroo.main.me.model.IQueryPhoneListener;
import com.quadavik.kangaroo.main.me.model.IUserModel;
import com.quadavik.kangaroo.main.me.model.UserModel;
import com.quadavik.kangaroo.main.me.view.IForgetPasswordView;

public class ForgetPasswordPresenter implements IForgetPasswordPresenter,IForgetPasswordListener,IQueryPhoneListener{
    private IUserModel userModel;
    private IForgetPasswordView forgetPasswordView;

    public ForgetPasswordPresenter(IForgetPasswordView forgetPasswordView) {
        this.userModel = new UserModel();
        this.forgetPasswordView = forgetPasswordView;
    }



    @Override
    public void forgetPassword(String phone, String newPassword, String code) {
        if(forgetPasswordView!=null){
            forgetPasswordView.showProgress();
        }

        // The presenter itself is the callback, so the model's outcome comes back through
        // onForgetPasswordSuccess or onForgetPasswordFail below.
        userModel.forgetPassword(phone,newPassword,code,this);
    }

    @Override
    public void queryPhoneExist(String phone) {
        if(forgetPasswordView!=null){
            forgetPasswordView.showProgress();
        }
        userModel.queryPhone(phone,this);
    }



    @Override
    public void onDestroy() {
        // Only the view link is cleared and the model is left as is; any result that still arrives
        // meets the null checks in the callbacks and is ignored.
        forgetPasswordView = null;
    }

    @Override
    public void onForgetPasswordSuccess(String s) {
        if(forgetPasswordView!=null){
            forgetPasswordView.hideProgress();
            forgetPasswordView.forgetPasswordSuccess(s);
        }
    }

    @Override
    public void onForgetPasswordFail(String s) {
        if(forgetPasswordView!=null){
            forgetPasswordView.hideProgress();
            forgetPasswordView.forgetPasswordFail(s);
        }
    }

    @Override
    public void QueryPhoneSuccess(String s) {
        if(forgetPasswordView!=null){
            forgetPasswordView.hideProgress();
            forgetPasswordView.queryPhoneExistSuccess(s);
        }
    }

    @Override
    public void QueryPhoneFail(String s) {
        if(forgetPasswordView!=null){
            forgetPasswordView.hideProgress();
            forgetPasswordView.queryPhoneExistFail(s);
        }
    }
}
