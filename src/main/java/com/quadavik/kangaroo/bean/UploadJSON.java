/*
 * Response type of IBmobApi.uploadImage, carrying only the url field.
 */
package com.quadavik.kangaroo.bean;

/**
 * 文件上传结果
 */
public class UploadJSON {
    private String url;

    public String getUrl() { return url; }
}
