/*
 * Callback pair reporting a phone lookup result or failure message.
 */
package com.quadavik.kangaroo.main.me.model;

public interface IQueryPhoneListener {
    void QueryPhoneSuccess(String s);
    void QueryPhoneFail(String message);
}
