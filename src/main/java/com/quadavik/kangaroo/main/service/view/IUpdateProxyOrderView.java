/*
 * Update-order outcome callbacks, each carrying only a message string, plus progress toggles.
 */
package com.quadavik.kangaroo.main.service.view;

public interface IUpdateProxyOrderView {
    void updateProxyOrderSuccess(String successMsg);
    void updateProxyOrderFail(String errorMsg);

    void showProgress();
    void hideProgress();
}
