// A small replacement for DSBridge's DWebView (wendu.dsbridge is not served by any registry here),
// built on android.webkit.WebView's own JavaScript interface. addJavascriptObject registers an
// object's @JavascriptInterface methods under a namespace; each page gets a small script that
// defines dsBridge.call("namespace.method", arg, callback) (no namespace: "method"). A method
// declared (Object arg) returns its value to the call; a method declared (Object arg,
// CompletionHandler handler) answers through the handler, which hands the value to the page's
// callback. Values cross as JSON.
package wendu.dsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private static final String NATIVE_NAME = "_dwebview";
    private static final String CALLBACKS = "window._dwebviewCallbacks";
    private static final String BRIDGE_SCRIPT = "(function(){if(window.dsBridge)return;"
            + "var callbacks={},next=0;" + CALLBACKS + "=callbacks;"
            + "window.dsBridge={call:function(method,arg,callback){"
            + "if(typeof arg=='function'){callback=arg;arg=null;}"
            + "var id=null;if(typeof callback=='function'){id='cb'+(next++);callbacks[id]=callback;}"
            + "var ret=" + NATIVE_NAME + ".call(method,JSON.stringify({data:arg===undefined?null:arg}),id);"
            + "return ret?JSON.parse(ret).data:undefined;}};})();";

    private final Map<String, Object> javascriptObjects = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new NativeBridge(), NATIVE_NAME);
        super.setWebViewClient(new BridgeClient(null));
    }

    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            synchronized (javascriptObjects) {
                javascriptObjects.put(namespace == null ? "" : namespace, object);
            }
        }
    }

    public void removeJavascriptObject(String namespace) {
        synchronized (javascriptObjects) {
            javascriptObjects.remove(namespace == null ? "" : namespace);
        }
    }

    /**
     * The client is wrapped so that every page that finishes loading gets the bridge script.
     */
    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(new BridgeClient(client));
    }

    private void returnToPage(final String callbackId, Object value) {
        final String json;
        try {
            json = new JSONObject().put("data", value == null ? JSONObject.NULL : value).toString();
        } catch (JSONException e) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript("(function(){var c=" + CALLBACKS + "&&" + CALLBACKS + "['" + callbackId
                        + "'];if(c){delete " + CALLBACKS + "['" + callbackId + "'];c((" + json + ").data);}})();", null);
            }
        });
    }

    /**
     * Public, as WebView only calls public methods of a public class.
     */
    public class NativeBridge {

        @JavascriptInterface
        public String call(String name, String argJson, final String callbackId) {
            int dot = name.lastIndexOf('.');
            String namespace = dot < 0 ? "" : name.substring(0, dot);
            String methodName = name.substring(dot + 1);
            Object target;
            synchronized (javascriptObjects) {
                target = javascriptObjects.get(namespace);
            }
            if (target == null) {
                return null;
            }
            Object arg = null;
            if (argJson != null) {
                try {
                    Object data = new JSONObject(argJson).opt("data");
                    arg = data == JSONObject.NULL ? null : data;
                } catch (JSONException e) {
                    // not JSON: the method gets no argument
                }
            }
            try {
                Method async = findMethod(target, methodName, Object.class, CompletionHandler.class);
                if (async != null) {
                    async.invoke(target, arg, new CompletionHandler<Object>() {
                        @Override
                        public void complete(Object retValue) {
                            if (callbackId != null) {
                                returnToPage(callbackId, retValue);
                            }
                        }
                    });
                    return null;
                }
                Method sync = findMethod(target, methodName, Object.class);
                if (sync == null) {
                    return null;
                }
                Object value = sync.invoke(target, arg);
                return new JSONObject().put("data", value == null ? JSONObject.NULL : value).toString();
            } catch (IllegalAccessException | InvocationTargetException | JSONException e) {
                return null;
            }
        }

        private Method findMethod(Object target, String name, Class<?>... parameterTypes) {
            try {
                Method method = target.getClass().getMethod(name, parameterTypes);
                return method.isAnnotationPresent(JavascriptInterface.class) ? method : null;
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
    }

    /**
     * Hands every event on to the app's client (the plain WebViewClient when it set none) and adds
     * the bridge script once a page has loaded.
     */
    private class BridgeClient extends WebViewClient {
        private final WebViewClient client;

        BridgeClient(WebViewClient client) {
            this.client = client == null ? new WebViewClient() : client;
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return client.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return client.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            client.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.evaluateJavascript(BRIDGE_SCRIPT, null);
            client.onPageFinished(view, url);
        }

        @Override
        @SuppressWarnings("deprecation")
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return client.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return client.shouldInterceptRequest(view, request);
        }
    }
}
