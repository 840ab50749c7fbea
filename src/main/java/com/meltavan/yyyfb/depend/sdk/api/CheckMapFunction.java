/*
 * Checks each response body by parsing it with ResponseUtil. An unparsed body or a server code
 * other than 1000 becomes an ApiFailedException; any other body is returned unchanged.
 */
package com.meltavan.yyyfb.depend.sdk.api;

import com.meltavan.yyyfb.depend.sdk.api.base.DependResponse;
import com.meltavan.yyyfb.depend.sdk.core.DependMessage;
import com.meltavan.yyyfb.depend.sdk.retrofit2.exception.ApiFailedException;
import com.meltavan.yyyfb.depend.sdk.util.ResponseUtil;

import io.reactivex.functions.Function;

/**
 * 描述：校验接口响应码
 *
 */
public class CheckMapFunction implements Function<String, String> {
    @Override
    public String apply(String body) throws Exception {
        DependResponse response = ResponseUtil.getDependResponse(body);
        if (response == null) {
            throw new ApiFailedException(DependMessage.HTTP_RESPONSE_EXCEPTION.getCode(),
                    DependMessage.HTTP_RESPONSE_EXCEPTION.getMsg());
        }
        // Only 1000 passes. A body with code 1003 raises ApiFailedException(1003, its msg), and a
        // null parse raises -1001. The server's 1000 is separate from the SDK's own SUCCESS code
        // of 0.
        if (1000 != response.code) {
            throw new ApiFailedException(response.code, response.msg);
        }
        return body;
    }
}
