/*
 * Serves two screens with one class: registration and the phone-number check that precedes it,
 * both delegated to a UserModel that calls back into this presenter. The constructor used decides
 * which screen is wired, since each constructor sets only its own view and leaves the other null.
 * A request shows progress on its view, and the matching callback hides it and passes on the
 * message.
 */
package com.quadavik.kangaroo.main.me.presenter;

import com.quadavik.kangaroo.main.me.model.IQueryPhoneListener;
import com.quadavik.kangaroo.main.me.model.IRegistListener;
import com.quadavik.kangaroo.main.me.model.IUserModel;
import com.quadavik.kangaroo.main.me.model.UserModel;
import com.quadavik.kangaroo.main.me.view.IQueryPhoneView;
import com.quadavik.kangaroo.main.me.view.IRegisterView;

public class RegisterPresenter implements IRegisterPresenter,IRegistListener,IQueryPhoneListener {
    private IRegisterView registerView;
    private IQueryPhoneView queryPhoneView;
    private IUserModel userModel;

    /**
     * A presenter built this way has no query view, so queryPhone results are dropped; the same
     * holds for registration results with the other constructor.
     */
    public RegisterPresenter(IRegisterView registerView){
        this.registerView = registerView;
        userModel = new UserModel();
    }

    public RegisterPresenter(IQueryPhoneView queryPhoneView){
        this.queryPhoneView = queryPhoneView;
        userModel = new UserModel();
    }

    @Override
    public void onRegistSuccess(String s) {
        if(null!=registerView){
            registerView.hideProgress();
            registerView.registerSuccess(s);
        }
    }

    @Override
    public void onRegistFail(String s) {
        if( registerView!=null ){
            registerView.hideProgress();
            registerView.registerFail(s);
        }
    }

    /**
     * After this, registration and phone lookup results are dropped.
     */
    @Override
    public void onDestroy() {
        registerView = null;
        queryPhoneView = null;
    }

    @Override
    public void QueryPhoneSuccess(String s) {
        if(queryPhoneView!=null){
            queryPhoneView.hideProgress();
            queryPhoneView.queryPhoneSuccess(s);
        }
    }

    @Override
    public void QueryPhoneFail(String s) {
        if(queryPhoneView!=null){
            queryPhoneView.hideProgress();
            queryPhoneView.queryPhoneFail(s);
        }
    }



    @Override
    public void regist(String phone, String password, String code, String inviteCode) {
        // Without a register view the request still goes to the model, and only the progress and
        // result display are skipped.
        if(registerView!=null){
            registerView.showProgress();
        }

        userModel.regist(phone,password,code,inviteCode,this);

    }

    @Override
    public void queryPhone(String phone) {
        if(queryPhoneView!=null){
            queryPhoneView.showProgress();
        }

        userModel.queryPhone(phone,this);
    }


}
