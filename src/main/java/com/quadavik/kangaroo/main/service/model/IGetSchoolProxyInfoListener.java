/*
 * Callbacks for school proxy info; success gets the response's School payload.
 */
package com.quadavik.kangaroo.main.service.model;

import com.quadavik.kangaroo.bean.School;

public interface IGetSchoolProxyInfoListener
{
    void getSchoolProxyInfoSuccess(School school);

    void getSchoolProxyInfoFail(String msg);
}
