/*
 * Exposes a single shared service that uploads a named file through the inherited Retrofit client
 * and reduces the upload response to its URL string. The holder class creates the instance lazily
 * on the first getInstance call. Callers receive only that URL string, through the subscriber they
 * pass in.
 */
package com.quadavik.kangaroo.main.others.Bmob;

import com.quadavik.kangaroo.bean.UploadJSON;
import com.quadavik.kangaroo.others.HttpMethods;

import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class BmobService extends HttpMethods {

    private IBmobApi bmobApi;

    {
        // Instance initializers run after the superclass constructor, so this relies on the
        // inherited retrofit being ready by then.
        bmobApi = retrofit.create(IBmobApi.class);
    }

    public static BmobService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /*单例辅助类*/
    protected static class SingletonHolder {
        private static final BmobService INSTANCE = new BmobService();
    }

    //上传文件
    public void upLoadFile(Subscriber<String> subscriber, String fileName, RequestBody file) {
        // The map step keeps only getUrl() from the parsed upload response, so the subscriber sees
        // a String rather than UploadJSON.
        Observable observable = bmobApi.uploadImage(fileName, file)
                .map(new Func1<UploadJSON, String>() {
                    @Override
                    public String call(UploadJSON uploadJSON) {
                        return uploadJSON.getUrl();
                    }
                });
        toSubscribe(observable, subscriber);
    }
}
