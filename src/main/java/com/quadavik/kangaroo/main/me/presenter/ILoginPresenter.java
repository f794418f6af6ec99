/*
 * Contract for phone-and-password login and for releasing the presenter's view.
 */
package com.quadavik.kangaroo.main.me.presenter;

public interface ILoginPresenter {

    void login(String phone, String password);

    void onDestroy();
}
