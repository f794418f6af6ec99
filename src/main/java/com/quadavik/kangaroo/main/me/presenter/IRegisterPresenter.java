package com.quadavik.kangaroo.main.me.presenter;

public interface IRegisterPresenter {
    /**
     * Call when the register view goes away so later results are not delivered to it.
     */
    void onDestroy();
    /**
     * 注册手机号验证
     * @param phone
     */
    void queryPhone(String phone);
    /**
     * 注册
     * @param phone
     * @param password
     * @param code
     * @param inviteCode
     */
    void regist(String phone, String password, String code, String inviteCode);

}
