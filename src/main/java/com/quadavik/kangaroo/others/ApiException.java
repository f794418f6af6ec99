/*
 * Unchecked exception carrying an API result message, so callers need not declare it.
 */
package com.quadavik.kangaroo.others;

/**
 * Api异常类, 包含结果消息
 */
public class ApiException extends RuntimeException
{

    public ApiException(String detailMessage) {
        super(detailMessage);
    }
}
