/*
 * Presents five account actions (nickname change, password change, sign-in, sharing and paged
 * credits history) by forwarding each to one UserModel with this presenter as its listener. Each
 * constructor wires exactly one of the five view fields, so an instance serves one screen. That
 * screen's requests show progress and its callbacks hide it and pass the result on, while calls
 * and results for the other four actions reach no view. onDestroy clears all five references,
 * after which every callback does nothing.
 */
package com.quadavik.kangaroo.main.me.presenter;

import com.quadavik.kangaroo.bean.CreditsHistory;
import com.quadavik.kangaroo.main.me.model.ICreditsHistoryListener;
import com.quadavik.kangaroo.main.me.model.IModifyNicknameListener;
import com.quadavik.kangaroo.main.me.model.IModifyPasswordListener;
import com.quadavik.kangaroo.main.me.model.IShareListener;
import com.quadavik.kangaroo.main.me.model.ISignInListener;
import com.quadavik.kangaroo.main.me.model.IUserModel;
import com.quadavik.kangaroo.main.me.model.UserModel;
import com.quadavik.kangaroo.main.me.view.IGetCreditsHistoryView;
import com.quadavik.kangaroo.main.me.view.IModifyNicknameView;
import com.quadavik.kangaroo.main.me.view.IShareView;
import com.quadavik.kangaroo.main.me.view.ISignInView;
import com.quadavik.kangaroo.main.me.view.IUpdatePasswordView;
import com.quadavik.kangaroo.others.OkResult;
import com.orhanobut.logger.Logger;

import java.security.NoSuchAlgorithmException;
import java.util.List;

public class UserPresenter implements IUserPresenter,IModifyNicknameListener,IModifyPasswordListener
        ,ISignInListener,IShareListener,ICreditsHistoryListener{
    /**
     * Created fresh in every constructor, so each presenter instance talks to its own model.
     */
    private IUserModel userModel;
    /**
     * Only one of these five view fields is set, by whichever constructor ran; the rest stay null
     * for the life of the instance.
     */
    private IModifyNicknameView modifyNicknameView;
    private IUpdatePasswordView updatePasswordView;
    private ISignInView signInView;
    private IShareView shareView;
    private IGetCreditsHistoryView getCreditsHistoryView;

    /**
     * For the credits history screen; its results arrive in CreditsHistorySuccess or
     * CreditsHistoryFail.
     */
    public UserPresenter(IGetCreditsHistoryView getCreditsHistoryView) {
        this.getCreditsHistoryView = getCreditsHistoryView;
        userModel = new UserModel();
    }

    public UserPresenter(IShareView shareView) {
        this.shareView = shareView;
        userModel = new UserModel();
    }

    public UserPresenter(ISignInView signInView) {
        this.signInView = signInView;
        userModel = new UserModel();
    }

    public UserPresenter(IModifyNicknameView modifyNicknameView) {
        this.modifyNicknameView = modifyNicknameView;
        userModel = new UserModel();
    }

    public UserPresenter(IUpdatePasswordView updatePasswordView) {
        this.updatePasswordView = updatePasswordView;
        userModel = new UserModel();
    }

    /**
     * Nulls every view field whichever one was set, so the single constructor-wired view is
     * released no matter which screen owns this instance.
     */
    @Override
    public void onDestroy() {
        if(getCreditsHistoryView!=null)
            getCreditsHistoryView = null;
        if(modifyNicknameView!=null)
            modifyNicknameView=null;
        if(shareView!=null)
            shareView = null;
        if(signInView!=null)
            signInView=null;
        if(updatePasswordView!=null)
            updatePasswordView = null;


    }

    /**
     * Each callback pair follows one pattern: only if its view is still attached, it hides
     * progress first and then reports the message.
     */
    @Override
    public void ModifyNicknameSuccess(String s) {
        if(null != modifyNicknameView){
            modifyNicknameView.hideProgress();
            modifyNicknameView.modifyNicknameSuccess(s);
        }
    }

    @Override
    public void ModifyNicknameFail(String s) {
        if(null!= modifyNicknameView){
            modifyNicknameView.hideProgress();
            modifyNicknameView.modifyNicknameFail(s);
        }
    }

    @Override
    public void ModifyPasswordSuccess(String s) {
        if(null != updatePasswordView){
            updatePasswordView.hideProgress();
            updatePasswordView.updatePasswordSuccess(s);
        }
    }

    @Override
    public void ModifyPasswordFail(String s) {
        if(null!= updatePasswordView){
            updatePasswordView.hideProgress();
            updatePasswordView.updatePasswordFail(s);
        }
    }

    @Override
    public void SignInSuccess(String s) {
        if(null!= signInView){
            signInView.hideProgress();
            signInView.signInSuccess(s);
        }
    }

    @Override
    public void SignInFail(String s) {
        if(null!= signInView){
            signInView.hideProgress();
            signInView.signInFail(s);
        }
    }

    @Override
    public void ShareSuccess(String s) {
        if(null!= shareView){
            shareView.hideProgress();
            shareView.shareSuccess(s);
        }
    }

    @Override
    public void ShareFail(String s) {
        if(null!= shareView){
            shareView.hideProgress();
            shareView.shareFail(s);
        }
    }

    /**
     * The whole OkResult wrapper is handed over as received, and unpacking the list is left to the
     * view.
     */
    @Override
    public void CreditsHistorySuccess(OkResult<List<CreditsHistory>> creditsHistory) {
        if(null!= getCreditsHistoryView){
            getCreditsHistoryView.hideProgress();
            getCreditsHistoryView.getCreditsHistorySuccess(creditsHistory);
        }

    }

    @Override
    public void CreditsHistoryFail(String s) {
        if(null!= getCreditsHistoryView){
            getCreditsHistoryView.hideProgress();
            getCreditsHistoryView.getCreditsHistoryFail(s);
        }
    }

    @Override
    public void modifyNickname(String userID, String nickname) {
        if(modifyNicknameView!=null){
            modifyNicknameView.showProgress();
        }
        // NoSuchAlgorithmException is a checked exception declared by the model call; it is logged
        // through Logger.d and printed, and the method returns normally.
        try {
            userModel.modifyNickname(userID,nickname,this);
        } catch (NoSuchAlgorithmException e) {
            Logger.d(e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    public void modifyPassword(String userID, String oldPassword, String newPassword) {
        if(updatePasswordView!=null){
            updatePasswordView.showProgress();
        }

        // There is no try block here because the model's modifyPassword declares no checked
        // exception that would need catching, unlike the other four calls.
        userModel.modifyPassword(userID,oldPassword,newPassword,this);
    }

    @Override
    public void signIn(String userID) {
        if(signInView!=null){
            signInView.showProgress();
        }
        try {
            // Sign-in sends only the user ID, and the outcome text comes back through
            // SignInSuccess or SignInFail.
            userModel.signIn(userID,this);
        } catch (NoSuchAlgorithmException e) {
            Logger.d(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Follows the same pattern as signIn: progress on the share view, then the model call with
     * this presenter as the IShareListener.
     */
    @Override
    public void share(String userID) {
        if(shareView!=null){
            shareView.showProgress();
        }
        try {
            userModel.share(userID,this);
        } catch (NoSuchAlgorithmException e) {
            Logger.d(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void getCreditsHistory(String userID, int page, int rows) {
        if(getCreditsHistoryView!=null){
            getCreditsHistoryView.showProgress();
        }
        try {
            // page and rows are forwarded as given with no range checks, so paging, for example
            // page 2 with 20 rows, is interpreted entirely by the model.
            userModel.getCreditsHistory(userID,page,rows,this);
        } catch (NoSuchAlgorithmException e) {
            Logger.d(e.getMessage());
            e.printStackTrace();
        }
    }
}
