// A small replacement for DSBridge's DWebView (wendu.dsbridge is not served by any registry here),
// built on android.webkit.WebView's own JavaScript interface and speaking DSBridge's page protocol:
// the page calls window._dsbridge.call(method, argsJson), where argsJson is
// {"data":ARG,"_dscbstub":"dscbN"} ("namespace.method" for an object added under a namespace). A
// method declared (Object arg) answers at once: the call returns {"code":0,"data":VALUE}. A method
// declared (Object arg, CompletionHandler handler) answers through the handler, which runs
// dscbN(VALUE) in the page. addJavascriptObject registers an object's @JavascriptInterface methods.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private static final String BRIDGE_NAME = "_dsbridge";

    private final Map<String, Object> javascriptObjects = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new NativeBridge(), BRIDGE_NAME);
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
     * Runs a script in the page on the main thread, as WebView requires.
     */
    private void evaluate(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    private static String envelope(int code, Object value) {
        try {
            return new JSONObject().put("code", code).put("data", value == null ? JSONObject.NULL : value).toString();
        } catch (JSONException e) {
            return "{\"code\":-1,\"data\":null}";
        }
    }

    /**
     * The page's window._dsbridge. Public, as WebView only calls public methods of a public class.
     */
    public class NativeBridge {

        @JavascriptInterface
        public String call(String name, String argsJson) {
            int dot = name.lastIndexOf('.');
            String namespace = dot < 0 ? "" : name.substring(0, dot);
            String methodName = name.substring(dot + 1);
            Object target;
            synchronized (javascriptObjects) {
                target = javascriptObjects.get(namespace);
            }
            if (target == null) {
                return envelope(-1, null);
            }
            Object arg = null;
            String callback = null;
            if (argsJson != null) {
                try {
                    JSONObject args = new JSONObject(argsJson);
                    Object data = args.opt("data");
                    arg = data == JSONObject.NULL ? null : data;
                    callback = args.optString("_dscbstub", null);
                } catch (JSONException e) {
                    // not JSON: the method gets no argument
                }
            }
            final String cb = callback;
            try {
                Method async = findMethod(target, methodName, Object.class, CompletionHandler.class);
                if (async != null) {
                    async.invoke(target, arg, new CompletionHandler<Object>() {
                        @Override
                        public void complete(Object retValue) {
                            if (cb != null) {
                                evaluate(cb + "(" + envelope(0, retValue) + ".data);delete window." + cb + ";");
                            }
                        }
                    });
                    return envelope(0, null);
                }
                Method sync = findMethod(target, methodName, Object.class);
                if (sync == null) {
                    return envelope(-1, null);
                }
                return envelope(0, sync.invoke(target, arg));
            } catch (IllegalAccessException | InvocationTargetException e) {
                return envelope(-1, null);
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
}
