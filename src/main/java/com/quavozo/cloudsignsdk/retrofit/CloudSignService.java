/*
 * Retrofit endpoints that each post a JSON RequestBody to a path under cloudsign. Gson turns each
 * answer into the declared type, and genCert's answer becomes untyped maps and lists because it is
 * declared as Object.
 */
package com.quavozo.cloudsignsdk.retrofit;

import com.quavozo.cloudsignsdk.business.bean.CertRequest;
import com.quavozo.cloudsignsdk.business.bean.ResponseToken;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 协同签名服务接口，每个请求体都是 JSON
 */
public interface CloudSignService {

    /** 证书申请、更新、注销（GenCert，operCode_dx 区分） */
    @POST("cloudsign/genCert")
    Call<Object> genCert(@Body RequestBody body);

    /** 登录、修改口令、证书信息、下载证书（按 command 区分） */
    @POST("cloudsign/command")
    Call<CertRequest> command(@Body RequestBody body);

    /**
     * serverHello, serverAuth and sendAutograph all answer in the same ResponseToken shape of
     * code, data and message.
     */
    @POST("cloudsign/serverHello")
    Call<ResponseToken> serverHello(@Body RequestBody body);

    @POST("cloudsign/serverAuth")
    Call<ResponseToken> serverAuth(@Body RequestBody body);

    @POST("cloudsign/sendAutograph")
    Call<ResponseToken> sendAutograph(@Body RequestBody body);

    /** 获取票据 */
    @POST("cloudsign/getToken")
    Call<ResponseToken> getToken(@Body RequestBody body);

    /** 查询证书状态 */
    @POST("cloudsign/certStatus")
    Call<ResponseToken> post(@Body RequestBody body);
}
