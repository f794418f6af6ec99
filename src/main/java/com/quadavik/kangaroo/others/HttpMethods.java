/*
 * Shared Retrofit setup for request classes. The constructor builds an OkHttp client with
 * 10-second connect and read timeouts, and a Retrofit bound to the server_url string with Gson
 * parsing and RxJava Observables. Subclasses create their API from retrofit, map responses through
 * HttpResultFunc to unwrap the envelope, and pass the chain to toSubscribe.
 */
package com.quadavik.kangaroo.others;

import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.MyApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 网络请求基类：子类用 retrofit 创建接口，用 toSubscribe 发起请求
 */
public class HttpMethods {
    /** 后台约定的成功返回码 */
    public static final int SUCCESS_CODE = 200;
    private static final int DEFAULT_TIMEOUT = 10;

    protected Retrofit retrofit;

    public HttpMethods() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();
        // The base URL is read through MyApplication, so an instance can only be built after the
        // application's onCreate has set that instance.
        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(MyApplication.getInstance().getString(R.string.server_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /** IO 线程请求，主线程回调 */
    protected <T> void toSubscribe(Observable<T> o, Subscriber<T> s) {
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    /**
     * 成功时取出 data 和 total；否则抛出 ApiException，消息为 "后台消息(返回码)"
     */
    public static class HttpResultFunc<T> implements Func1<HttpResult<T>, OkResult<T>> {
        @Override
        public OkResult<T> call(HttpResult<T> httpResult) {
            // Any code other than 200 becomes an error delivered to the subscriber's onError; for
            // example, code 500 with msg "busy" throws ApiException("busy(500)").
            if (httpResult.getCode() != SUCCESS_CODE) {
                throw new ApiException(httpResult.getMsg() + "(" + httpResult.getCode() + ")");
            }
            return new OkResult<>(httpResult.getData(), httpResult.getTotal());
        }
    }
}
