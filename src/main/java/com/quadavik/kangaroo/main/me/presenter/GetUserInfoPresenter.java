/*
 * Loads a user's profile and changes their avatar URL through a UserModel, with this presenter
 * registered as the model's listener for both operations. Each request shows progress on the
 * IGetUserInfoView, and each success or failure callback hides it and hands the User or the
 * message to the view. Both flows share the view reference, and onDestroy clears it, after which
 * results are ignored.
 */
package com.quadavik.kangaroo.main.me.presenter;

import com.quadavik.kangaroo.bean.User;
import com.quadavik.kangaroo.main.me.model.IGetUserInfoListener;
import com.quadavik.kangaroo.main.me.model.IModifyPhotoListener;
import com.quadavik.kangaroo.main.me.model.IUserModel;
import com.quadavik.kangaroo.main.me.model.UserModel;
import com.quadavik.kangaroo.main.me.view.IGetUserInfoView;
import com.orhanobut.logger.Logger;

import java.security.NoSuchAlgorithmException;

public class GetUserInfoPresenter implements IGetUserInfoPresenter,IGetUserInfoListener,IModifyPhotoListener{
    IUserModel userModel;
    IGetUserInfoView getUserInfoView;

    public GetUserInfoPresenter(IGetUserInfoView getUserInfoView) {
        this.getUserInfoView = getUserInfoView;
        this.userModel = new UserModel();
    }

    @Override
    public void getUserInfo(String userId) {
        if(getUserInfoView!=null)
            getUserInfoView.showProgress();
        // The model call can throw the checked NoSuchAlgorithmException from java.security; it is
        // only logged and its stack trace printed, so this method still returns normally to its
        // caller.
        try {
            userModel.getUserInfo(userId,this);
        } catch (NoSuchAlgorithmException e) {
            Logger.d(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void UpdatePhoto(String userId, String url) {
        if(getUserInfoView!=null)
            getUserInfoView.showProgress();
        try {
            // Exceptions are handled as in getUserInfo, and the outcome arrives in
            // ModifyPhotoSuccess or ModifyPhotoFail.
            userModel.modifyPhoto(userId,url,this);
        } catch (NoSuchAlgorithmException e) {
            Logger.d(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if(getUserInfoView!=null)
            getUserInfoView = null;
    }

    @Override
    public void GetUserInfoSuccess(User user) {
        if(getUserInfoView!=null){
            getUserInfoView.hideProgress();
            getUserInfoView.getUserInfoSuccess(user);
        }
    }

    @Override
    public void GetUserInfoFail(String s) {
        // The early return behaves the same as the null-guarded blocks in the other callbacks.
        if(getUserInfoView == null)
            return;
        getUserInfoView.hideProgress();
        getUserInfoView.getUserInfoFail(s);
    }

    @Override
    public void ModifyPhotoSuccess(String photo) {
        if(null!=getUserInfoView){
            getUserInfoView.hideProgress();
            getUserInfoView.UpdatePhotoSuccess(photo);
        }
    }

    @Override
    public void ModifyPhotoFail(String s) {
        if(null!=getUserInfoView){
            getUserInfoView.hideProgress();
            getUserInfoView.UpdatePhotoFail(s);
        }
    }
}
