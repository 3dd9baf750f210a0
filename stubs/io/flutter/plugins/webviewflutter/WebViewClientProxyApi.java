// Stand-in for the webview_flutter plug-in's WebViewClient proxy: passes a web view client's calls on to the Dart side.
package io.flutter.plugins.webviewflutter;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import io.flutter.plugin.common.BinaryMessenger;
import java.util.HashMap;
import java.util.Map;

public class WebViewClientProxyApi {
    public static final String CHANNEL = "webview_flutter/WebViewClient";

    private final BinaryMessenger messenger;

    public WebViewClientProxyApi(BinaryMessenger messenger) {
        this.messenger = messenger;
    }

    void renderProcessGone(Object client, WebView view, RenderProcessGoneDetail detail) {
        Map<String, Object> message = new HashMap<>();
        message.put("method", "onRenderProcessGone");
        message.put("client", System.identityHashCode(client));
        message.put("didCrash", detail.didCrash());
        messenger.send(CHANNEL, message, null);
    }

    /**
     * Sends only the request's URL and main-frame flag, keyed by the client's identity hash, with
     * no reply; the plug-in's requestLoading passes the web view and the whole request to Dart.
     */
    void requestLoading(Object client, WebView view, WebResourceRequest request) {
        Map<String, Object> message = new HashMap<>();
        message.put("method", "requestLoading");
        message.put("client", System.identityHashCode(client));
        message.put("url", String.valueOf(request.getUrl()));
        message.put("isForMainFrame", request.isForMainFrame());
        messenger.send(CHANNEL, message, null);
    }

    /** The client used where the web view's compat client is needed. */
    public static class WebViewClientCompatImpl {
        private final WebViewClientProxyApi api;

        public WebViewClientCompatImpl(WebViewClientProxyApi api) {
            this.api = api;
        }

        public static void f(WebViewClientCompatImpl client, WebView view, RenderProcessGoneDetail detail) {
            client.api.renderProcessGone(client, view, detail);
        }

        public static void j(WebViewClientCompatImpl client, WebView view, WebResourceRequest request) {
            client.api.requestLoading(client, view, request);
        }
    }

    /** The platform web view client. */
    public static class WebViewClientImpl {
        private final WebViewClientProxyApi api;

        public WebViewClientImpl(WebViewClientProxyApi api) {
            this.api = api;
        }

        public static void f(WebViewClientImpl client, WebView view, WebResourceRequest request) {
            client.api.requestLoading(client, view, request);
        }

        public static void a(WebViewClientImpl client, WebView view, RenderProcessGoneDetail detail) {
            client.api.renderProcessGone(client, view, detail);
        }
    }
}
