/*
 * Converts any error from a request pipeline into an ApiFailedException with a code and message.
 * Transport failures, API failures and all other errors each map to one case.
 */
package com.meltavan.yyyfb.depend.sdk.retrofit2.exception;

import com.meltavan.yyyfb.depend.sdk.core.DependMessage;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.HttpException;

public class ConsumerError {
    public static ApiFailedException handleException(Throwable throwable){
        int errorCode;
        String errorMessage;
        // SocketTimeoutException is not a subclass of SocketException, and neither is
        // SSLHandshakeException, so each needs its own check. HttpException (a non-2xx response)
        // is also counted as a request failure.
        if (throwable instanceof SocketException || throwable instanceof UnknownHostException || throwable instanceof SocketTimeoutException || throwable instanceof HttpException || throwable instanceof SSLHandshakeException ){
            errorCode = DependMessage.HTTP_REQUEST_EXCEPTION.getCode();
            errorMessage = DependMessage.HTTP_REQUEST_EXCEPTION.getMsg();
        }else if (throwable instanceof ApiFailedException){
            errorCode = ((ApiFailedException) throwable).getCode();
            errorMessage = throwable.getMessage();
        }else {
            // Any other error, such as a JSON parsing failure, is reported as a response error.
            errorCode = DependMessage.HTTP_RESPONSE_EXCEPTION.getCode();
            errorMessage = DependMessage.HTTP_RESPONSE_EXCEPTION.getMsg();
        }
        return new ApiFailedException(errorCode, errorMessage);
    }
}
