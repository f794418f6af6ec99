/*
 * Outcome callback: success carries no value, and error carries the cause.
 */
package com.quadavik.kangaroo.others;

//回调
public interface Callback {
    void success();
    void error(Throwable throwable);
}
