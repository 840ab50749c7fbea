package com.meltavan.yyyfb.depend.sdk.retrofit2.utils;

import com.meltavan.yyyfb.depend.sdk.retrofit2.HttpConfigManager;
import com.meltavan.yyyfb.depend.sdk.retrofit2.RxStringListener;
import com.meltavan.yyyfb.depend.sdk.retrofit2.client.impl.CommonClient;
import com.meltavan.yyyfb.depend.sdk.retrofit2.exception.ConsumerError;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 描述：网络请求; posts JSON bodies through the common client, checks each answer with the
 * configured function and reports on the main thread. Every failure reaches the listener as an
 * ApiFailedException.
 */
public class HttpManager {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    interface JsonService {
        @POST
        Observable<String> postJson(@Url String url, @Body RequestBody body);
    }

    public static void postObjJson(String path, Object body, final RxStringListener listener) {
        Observable<String> observable;
        try {
            RequestBody requestBody = RequestBody.create(JSON, new Gson().toJson(body));
            observable = CommonClient.getInstance().create(JsonService.class).postJson(path, requestBody);
            if (HttpConfigManager.getInstance().getCheckFunction() != null) {
                observable = observable.map(HttpConfigManager.getInstance().getCheckFunction());
            }
        } catch (Exception e) {
            observable = Observable.error(e);
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) {
                        listener.onNext(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        listener.onError(ConsumerError.handleException(throwable));
                    }
                });
    }
}
