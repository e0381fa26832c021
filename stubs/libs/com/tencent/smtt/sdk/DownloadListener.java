// Stand-in for the X5 browser SDK (com.tencent.smtt.sdk.DownloadListener): told of a download the
// page starts, as android.webkit.DownloadListener.
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
