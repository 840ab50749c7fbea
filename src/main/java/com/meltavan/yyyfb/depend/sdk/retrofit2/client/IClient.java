package com.meltavan.yyyfb.depend.sdk.retrofit2.client;

public interface IClient {
    <T> T create(Class<T> service);
}
