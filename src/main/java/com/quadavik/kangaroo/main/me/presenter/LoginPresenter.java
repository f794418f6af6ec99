/*
 * Sits between the login screen and UserModel: login shows progress, then hands phone and password
 * to the model with this presenter as listener. The model's success or failure callback hides
 * progress and passes the result on to the view. onDestroy only clears the view reference, so a
 * model call still in flight completes and its callback hits the null checks.
 */
package com.quadavik.kangaroo.main.me.presenter;

import com.quadavik.kangaroo.main.me.model.ILoginListener;
import com.quadavik.kangaroo.main.me.model.IUserModel;
import com.quadavik.kangaroo.main.me.model.UserModel;
import com.quadavik.kangaroo.main.me.view.ILoginView;

/**
 * The model stores userId, phone and token on success; callbacks after onDestroy are dropped.
 */
public class LoginPresenter implements ILoginPresenter, ILoginListener {
    private IUserModel userModel;
    private ILoginView loginView;

    public LoginPresenter(ILoginView loginView) {
        this.userModel = new UserModel();
        this.loginView = loginView;
    }

    @Override
    public void login(String phone, String password) {
        if (loginView != null) {
            loginView.showProgress();
        }
        // Runs even after onDestroy, since only the progress call above is guarded.
        userModel.login(phone, password, this);
    }

    @Override
    public void onDestroy() {
        loginView = null;
    }

    @Override
    public void onLoginSuccess(String s) {
        if (loginView != null) {
            loginView.hideProgress();
            loginView.loginSuccess(s);
        }
    }

    @Override
    public void onLoginFail(String message) {
        if (loginView != null) {
            loginView.hideProgress();
            loginView.loginFail(message);
        }
    }
}
