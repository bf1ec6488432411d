/*
 * Keeps link navigation inside WebAty's WebView instead of leaving the page.
 */
package com.callalio.xueyiwork.student.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlLoadingClient extends WebViewClient {
    final WebAty owner;

    UrlLoadingClient(WebAty owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true stops the system from passing the link to
        // another app.
        view.loadUrl(url);
        return true;
    }
}
