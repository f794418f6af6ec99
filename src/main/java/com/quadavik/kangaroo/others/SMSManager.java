/*
 * Each getSMS call first cancels any earlier request, then subscribes a fresh subscriber. A
 * successful envelope becomes callback.success, and a network failure or ApiException becomes
 * callback.error. Only one request is tracked at a time, in the subscriber field.
 */
package com.quadavik.kangaroo.others;

import android.content.Context;

import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import rx.Subscriber;

/**
 * 短信验证码：向后台请求给手机号发送验证码，结果在主线程交给 Callback
 */
public class SMSManager extends HttpMethods {

    interface ISMSApi {
        @POST("sms/send/v1")
        Observable<HttpResult<String>> sendCode(@Query("phone") String phone);
    }

    private Subscriber<OkResult<String>> subscriber;

    public SMSManager(Context context) {
    }

    public void getSMS(String phone, final Callback callback) {
        // Cancelling first means a quick second call drops the earlier request's callbacks, so
        // only the latest call can reach its callback.
        uninit();
        subscriber = new Subscriber<OkResult<String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                callback.error(e);
            }

            @Override
            public void onNext(OkResult<String> okResult) {
                callback.success();
            }
        };
        toSubscribe(retrofit.create(ISMSApi.class).sendCode(phone).map(new HttpResultFunc<String>()), subscriber);
    }

    /** 释放：取消未完成的请求，不再回调 */
    public void uninit() {
        if (subscriber != null) {
            subscriber.unsubscribe();
            subscriber = null;
        }
    }
}
