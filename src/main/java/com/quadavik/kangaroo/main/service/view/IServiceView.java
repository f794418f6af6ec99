/*
 * Success and failure callbacks for a school's proxy state, passed as a raw string, and its proxy
 * info, passed as a School.
 */
package com.quadavik.kangaroo.main.service.view;

import com.quadavik.kangaroo.bean.School;

public interface IServiceView {
    void getSchoolProxyStateSuccess(String proxyStateResp);
    void getSchoolProxyStateFail(String errorMsg);

    void getSchoolProxyInfoSuccess(School school);
    void getSchoolProxyInfoFail(String msg);

    void showProgress();
    void hideProgress();
}
