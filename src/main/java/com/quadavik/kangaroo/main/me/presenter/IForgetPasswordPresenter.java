package com.quadavik.kangaroo.main.me.presenter;

public interface IForgetPasswordPresenter {
    /**
     * 忘记密码时修改密码
     * @param phone
     * @param newPassword
     * @param code
     */
    void forgetPassword(String phone, String newPassword, String code);
    /**
     * 查询手机是否存在
     * @param phone
     */
    void queryPhoneExist(String phone);
    /**
     * Call when the view goes away so later results are not delivered to it.
     */
    void onDestroy();

}
