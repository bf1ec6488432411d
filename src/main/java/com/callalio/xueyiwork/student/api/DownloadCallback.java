/*
 * Receives the outcome of a paper download, keyed by list position, with error text on failure.
 */
package com.callalio.xueyiwork.student.api;

/**
 * 下载回调接口
 */
public interface DownloadCallback {
    
    void onResult(int position, boolean isSuccess, String errorMessage);
    
}
