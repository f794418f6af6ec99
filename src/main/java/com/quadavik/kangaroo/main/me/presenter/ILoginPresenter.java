package com.quadavik.kangaroo.main.me.presenter;

public interface ILoginPresenter {

    /**
     * Password comes before phone. Both are Strings, so swapped arguments still compile.
     */
    void login(String password, String phone);

    void onDestroy();
}
