/*
 * Callbacks reporting a school's proxy state string or an error message.
 */
package com.quadavik.kangaroo.main.service.model;

public interface IGetSchoolProxyStateListener
{
    void getSchoolProxyStateSuccess(String state);

    void getSchoolProxyStateFail(String msg);
}
