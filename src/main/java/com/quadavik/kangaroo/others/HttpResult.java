/*
 * Generic envelope matching the server's JSON; HttpResultFunc checks code, then copies data and
 * total into an OkResult.
 */
package com.quadavik.kangaroo.others;

/**
 * 后台返回的统一格式：{code, msg, data, total}
 */
public class HttpResult<T> {
    private int code;
    private String msg;
    private T data;
    private int total;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public T getData() { return data; }
    public int getTotal() { return total; }
}
