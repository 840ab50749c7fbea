package com.meltavan.yyyfb.depend.sdk.retrofit2;

/**
 * 描述：字符串结果监听; onError always receives an ApiFailedException (see HttpManager).
 */
public interface RxStringListener {
    void onNext(String result);

    void onError(Throwable e);
}
