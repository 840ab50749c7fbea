package com.app.baseframework.net.define;

import org.apache.http.HttpResponse;

/**
 * Callbacks of a file download. iFileDownloadGetResult runs on the download thread and may read
 * the body itself (return true); otherwise the body is saved by the request.
 */
public interface IFileNetResultListener {
    void iFileDownloadStart(String url);

    void iFileDownloadLoading(String url, String allLen, String nowLen);

    void iFileDownloadFinish(String url, String filePath);

    boolean iFileDownloadGetResult(String url, HttpResponse response);
}
