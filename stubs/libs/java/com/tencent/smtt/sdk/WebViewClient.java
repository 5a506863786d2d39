/*
 * Stand-in for Tencent's X5 WebView SDK (com.tencent.smtt.sdk): a renderer that hands on to
 * android.webkit.WebViewClient.
 */
package com.tencent.smtt.sdk;

/** The platform WebViewClient; its callbacks are passed on in this SDK's WebView type. */
public class WebViewClient extends android.webkit.WebViewClient {

    @Override
    public void onPageFinished(android.webkit.WebView view, String url) {
        if (view instanceof WebView) {
            onPageFinished((WebView) view, url);
        }
    }

    public void onPageFinished(WebView view, String url) {
    }
}
