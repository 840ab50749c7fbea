/*
 * Callback pair: a finished load delivers a ResultVO, a failed one an error message.
 */
package com.quavozo.cloudsignsdk.retrofit;

import com.quavozo.cloudsignsdk.vo.ResultVO;

/**
 * 加载监听器
 */
public interface OnLoadingListener {
    void onComplete(ResultVO vo);

    void onFailure(String errorMessage);
}
