/*
 * Immutable pair of payload and total count, built by HttpResultFunc once the code check has
 * passed.
 */
package com.quadavik.kangaroo.others;

/**
 * 请求成功后交给订阅者的结果：数据和总条数
 */
public class OkResult<T> {
    private T data;
    private int total;

    public OkResult(T data, int total) {
        this.data = data;
        this.total = total;
    }

    public T getData() { return data; }
    public int getTotal() { return total; }
}
