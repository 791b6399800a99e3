/*
 * Loads either a URL or inline content into a WebView on the main thread. loadContent packs its
 * arguments into a ContentParams, and postLoad either runs the load at once when already on the
 * main looper or posts it to a Handler for that looper. loadContentInUiThread picks the WebView
 * call and logs and reports any Throwable instead of letting it escape.
 */
package com.bribetra.sdk.status;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.StringUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Aide à lancer l'affichage d'une WebView dans le context UI.
 */
public final class WebViewLoader {

    private WebView webView;
    private AtomicInteger loadCount = new AtomicInteger(0);

    public WebViewLoader(WebView webView) {
        this.webView = webView;
    }

    /*
     * Process
     */

    private void postLoad(final ContentParams params) {
        // Comparing loopers tells whether the caller is on the main thread; if so, the load runs
        // synchronously before loadContent returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.loadContentInUiThread(params);
        } else {
            // On s'assure d'exécuter le chargement dans le Thread UI
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    WebViewLoader.this.loadContentInUiThread(params);
                }
            });
        }
    }

    final void loadContentInUiThread(ContentParams params) {
        try {
            String urlStr = StringUtil.toLogString(params.baseUrl);
            String dataStr = StringUtil.toLogString(params.data);

            // Incremented before the WebView call, so loads that then throw are counted too.
            int count = loadCount.incrementAndGet();
            // Null data means loadUrl on baseUrl; otherwise loadDataWithBaseURL uses baseUrl as
            // the base for the data, with a null history URL.
            if (params.data == null) {
                this.webView.loadUrl(params.baseUrl);
            } else {
                this.webView.loadDataWithBaseURL(params.baseUrl, params.data, params.mimeType, params.encoding, null);
            }
        } catch (Throwable t) {
            Logger.error("WebViewLoader.loadContentInUiThread", t);
            ErrorReportingHelper.report("WebViewLoader.loadContentInUiThread", t);
        }
    }

    /*
     * Action
     */

    public final void loadContent(String baseUrl, String data, String mimeType, String encoding) {
        ContentParams params = new ContentParams();
        params.baseUrl = baseUrl;
        params.data = data;
        params.mimeType = mimeType;
        params.encoding = encoding;
        this.postLoad(params);
    }

    static final class ContentParams {
        public String baseUrl;
        public String data;
        public String mimeType;
        public String encoding;
    }

}
