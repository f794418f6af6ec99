/*
 * Retrofit interface: uploadImage POSTs the given body to files/{fileName} on the client's base
 * URL and emits the parsed UploadJSON.
 */
package com.quadavik.kangaroo.main.others.Bmob;

import com.quadavik.kangaroo.bean.UploadJSON;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;

/**
 * 文件上传接口，返回文件的访问地址
 */
public interface IBmobApi {
    @POST("files/{fileName}")
    Observable<UploadJSON> uploadImage(@Path("fileName") String fileName, @Body RequestBody file);
}
