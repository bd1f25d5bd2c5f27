/*
 * Turns an OkHttp call result into one ResponseBean and forwards it to two listeners. onFailure
 * handles transport failures. onResponse handles replies: it records a newer version_time header,
 * classifies the body (empty, HTML, JSON object, other) or the HTTP error code, and fills the
 * shared responseBean. Success or error is posted to the AdCallback on the main thread, unless the
 * request tag no longer matches a live screen; then the callback is dropped and the session is
 * marked invalid. At the end of both methods the finish listener gets the same bean, which is
 * never reset.
 */
package cn.brirelin.pubstar.util;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.app.ActivityStack;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.HttpErrors;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.session.SessionManager;
import cn.lanlelin.quicklibrary.http.HttpBodyUtils;
import cn.lanlelin.quicklibrary.http.ResponseCallback;
import cn.lanlelin.quicklibrary.util2.FileUtils;
import cn.lanlelin.quicklibrary.util2.JsonUtils;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.lanlelin.quicklibrary.util2.ToastUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 *http请求结果回调
 */
public class HttpResponseCallback implements Callback {

    /**
     * Gets the final ResponseBean directly on the thread that called onFailure or onResponse,
     * unlike callback, which is reached through the main handler.
     */
    private ResponseCallback.ResponseBeanListener finishListener;
    private ResponseBean responseBean = new ResponseBean();
    /**
     * Set to null once the tag check fails, so any later success or error delivery from this
     * instance is skipped as well.
     */
    private AdCallback callback;
    private Type responseType;
    /**
     * showMessage gates the transport-failure toast, the HTTP error toast, the code 1011 toast and
     * the message toast for code 0; showErrorMessage gates only the message toast for a non-zero
     * code.
     */
    private boolean showMessage = true;
    private String requestTag;
    private boolean showErrorMessage = true;

    public HttpResponseCallback(String requestTag, AdCallback callback, Type responseType, ResponseCallback.ResponseBeanListener listener, boolean showMessage, boolean showErrorMessage) {
        this.callback = callback;
        this.responseType = responseType;
        this.finishListener = listener;
        this.showMessage = showMessage;
        this.showErrorMessage = showErrorMessage;
        this.requestTag = requestTag;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        // A cancelled call reports 10006 without any toast; any other I/O failure reports 10003
        // and toasts only when showMessage is set.
        if (call.isCanceled()) {
            // 请求已取消
            responseBean.setErrorCode(10006);
            responseBean.setErrorDesc(HttpErrors.CANCELLED);
        } else {
            if (showMessage) {
                ToastUtils.showToast(AppGlobals.getAppContext(), HttpErrors.REQUEST_FAILED);
            }
            // 请求失败
            responseBean.setErrorCode(10003);
            responseBean.setErrorDesc(HttpErrors.REQUEST_FAILED);
        }
        notifyError(responseBean);
        notifyFinished();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        // Keeps the largest version_time seen: a header of 1700 with 1600 stored raises the stored
        // value to 1700, while 1500 leaves it at 1600.
        String versionTime = response.header("version_time");
        if (!TextUtils.isEmpty(versionTime)) {
            Long lastTime = Long.valueOf(versionTime);
            Long lastVersionTime = PrefsUtil.getLastVersionTime();
            if(lastTime > lastVersionTime) {
                PrefsUtil.setLastVersionTime(lastTime);
            }
            Logger.logHttp(String.format("%s lastTime: %s version_time: %s", response.request().url(), lastTime, lastVersionTime));
        }

        // The body is read into a string once, since an OkHttp response body can be consumed only
        // once; every branch below works on this string.
        String resultJson = response.body().string();
        if (response.isSuccessful()) {
            String responseStr = !TextUtils.isEmpty(resultJson)? resultJson.trim(): "";
            String url = call.request().url().toString();
            if(TextUtils.isEmpty(responseStr)) {
                // 空响应按成功处理
                responseBean.setErrorCode(10000);
                responseBean.setErrorDesc(HttpErrors.SUCCESS);
                responseBean.setResultJson(responseStr);
                notifySuccess(null);
            } else if(isHtmlResponse(responseStr)) {
                // A 2xx reply whose body is an HTML page is reported as failure 10003, with the
                // page kept in resultJson.
                responseBean.setErrorCode(10003);
                responseBean.setErrorDesc(HttpErrors.REQUEST_FAILED);
                responseBean.setResultJson(responseStr);
                notifyError(responseBean);
            } else {
                responseBean.setErrorCode(10000);
                responseBean.setErrorDesc(HttpErrors.SUCCESS);
                try {
                    // resultJson gets the body re-serialized through JSONTokener, so a JSON object
                    // comes back in compact form; a body that fails to tokenize is only logged,
                    // and dispatch still runs.
                    responseBean.setResultJson(new JSONTokener(responseStr).nextValue().toString());
                } catch (JSONException e1) {
                    Logger.logException(e1);
                }
                dispatchResponseData(response, null, responseStr, url);
            }
        } else {
            logResponse(response, resultJson);

            // A 401 uses the body, or the UNAUTHORIZED text when the body is empty, as the
            // description and wakes the global login callbacks.
            if (response.code() == 401) {
                String errorStr = TextUtils.isEmpty(resultJson) ? HttpErrors.UNAUTHORIZED : resultJson.trim();
                responseBean.setErrorCode(401);
                responseBean.setErrorDesc(errorStr);
                responseBean.setResultJson(resultJson);
                notifyLoginListeners();
            } else if (response.code() == 404) {
                // A 404 always uses the literal text "404" as its description, whatever the body
                // says.
                responseBean.setErrorCode(response.code());
                responseBean.setErrorDesc("404");
            } else {
                // Other codes take the reason phrase when the body is empty, otherwise whatever
                // extractErrorMessage pulls from the body.
                String errorStr = TextUtils.isEmpty(resultJson) ? response.message() : extractErrorMessage(resultJson, response);
                responseBean.setErrorCode(response.code());
                responseBean.setErrorDesc(errorStr);
            }

            // The toast is posted to the main thread and reads the description when it runs; it
            // checks showMessage only.
            AppGlobals.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    String errorDesc = responseBean.getErrorDesc();
                    if (!TextUtils.isEmpty(errorDesc) && showMessage) {
                        ToastUtils.showToast(AppGlobals.getAppContext(), errorDesc);
                    }
                }
            });

            notifyError(responseBean);
        }
        notifyFinished();
    }

    /**
     * Writes the request URL, the request body when there is one, and the response text to the
     * HTTP log file; any exception is swallowed so logging cannot break response handling.
     */
    private void logResponse(Response response, String result) {
        try {
            final StringBuffer strBuffer = new StringBuffer();
            String request = HttpBodyUtils.requestBodyToString(response.request());
            strBuffer.append(response.request().url().toString());
            strBuffer.append("\n");
            if (!TextUtils.isEmpty(request)) {
                strBuffer.append(request);
                strBuffer.append("\n");
            }
            strBuffer.append(result);
            FileUtils.writeHttpLog(strBuffer.toString());
            strBuffer.delete(0, strBuffer.length());
        } catch (Exception ignored) {

        }
    }

    private void notifyLoginListeners() {
        // The callback list is read now and walked later on the main thread, skipping null
        // entries.
        final List<AppGlobals.Callback2> callbacks = AppGlobals.getCallbacks();
        AppGlobals.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (AppGlobals.Callback2 callback2 : callbacks) {
                    if (callback2 != null) {
                        callback2.call();
                    }
                }
            }
        });
    }

    private void dispatchResponseData(Response response, Object data, String resultJson, String url) {
        // Only a body starting with '{' is checked for a business code; arrays and any other text
        // are parsed straight into responseType and treated as success.
        if (resultJson.startsWith("{")) {
            parseRestfulResponse(response, resultJson, responseType, url);
        } else if (resultJson.startsWith("[")) {
            Object json = parseJson(resultJson, responseType, url);
            responseBean.setResultData(resultJson);
            notifySuccess(json);
        } else {
            Object json = parseJson(resultJson, responseType, url);
            responseBean.setResultData(resultJson);
            notifySuccess(json);
        }
    }

    private Object parseRestfulResponse(Response response, String resultJson, Type responseType, String url) {
        String errorStr;
        Object json = null;
        try {
            JSONObject resultjs = new JSONObject(resultJson);
            // An object without a code field is not treated as a wrapped reply and counts as
            // success as is.
            if (!resultjs.has("code")) {
                json = parseJson(resultJson, responseType, url);
                responseBean.setResultData(resultJson);
                notifySuccess(json);
                return json;
            }
            // The cast expects code to be stored as an integer: 0 is success, 1011 is login
            // expiry, any other value is a business error.
            int code = (int) resultjs.get("code");
            if (code == 0) {
                json = parseJson(resultJson, responseType, url);
                responseBean.setResultData(resultJson);
                notifySuccess(json);
            } else if (code == 1011) {
                // 登录失效
                String msg = extractMessage(resultjs);
                // For 1011 the login callbacks run, the description is the fixed UNAUTHORIZED
                // text, and the server's msg is toasted separately when showMessage is set.
                notifyLoginListeners();
                responseBean.setErrorCode(code);
                responseBean.setErrorDesc(HttpErrors.UNAUTHORIZED);
                AppGlobals.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(msg) && showMessage) {
                            ToastUtils.showToast(AppGlobals.getAppContext(), msg);
                        }
                    }
                });
                notifyError(responseBean);
            } else {
                // Other codes use the server's msg as the description, which is null when msg is
                // missing, empty or the text "null".
                errorStr = extractMessage(resultjs);
                responseBean.setResultData(resultJson);
                responseBean.setErrorCode(code);
                responseBean.setErrorDesc(errorStr);
                notifyError(responseBean);
                logResponse(response, resultJson);
            }
            // This toast runs after every branch above, including 1011: code 0 with msg "Saved"
            // toasts only if showMessage is set, while code 2001 with msg "Out of stock" toasts
            // only if showErrorMessage is set.
            String res_msg = extractMessage(resultjs);
            if (!TextUtils.isEmpty(res_msg)) {
                if(code != 0) {
                    if(showErrorMessage) {
                        ToastUtils.showToast(AppGlobals.getAppContext(), res_msg);
                    }
                } else {
                    if (showMessage) {
                        ToastUtils.showToast(AppGlobals.getAppContext(), res_msg);
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed object is logged and delivered as failure 10003.
            Logger.logException(e);
            Logger.logHttp("dealRestfulData : " + e.toString() + "\n" + url);
            responseBean.setErrorCode(10003);
            responseBean.setErrorDesc(HttpErrors.REQUEST_FAILED);
            notifyError(responseBean);
        }
        return json;
    }

    /**
     * Returns msg only when present and non-empty, treating the literal text "null" as absent;
     * {"msg":"null"} and {"msg":""} both give null.
     */
    private String extractMessage(JSONObject resultjs) {
        try {
            if(resultjs.has("msg")) {
                if(!TextUtils.isEmpty(resultjs.getString("msg"))) {
                    String message = resultjs.getString("msg");
                    if("null".equals(message)) {
                        message = null;
                    }
                    return message;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private Object parseJson(String resultJson, Type responseType, String url) {
        return JsonUtils.fromJson(resultJson, responseType, url);
    }

    private void notifySuccess(final Object result) {

        // When the tag check fails, the result is dropped, the callback cleared and the session
        // reported invalid; the finish listener still runs afterwards.
        if (isInvalidRequestTag(requestTag)) {
            callback = null;
            Logger.logHttp("successHandler responseInterface = null requestTag: " + requestTag);
            SessionManager.onSessionInvalid();
            return;
        }

        AppGlobals.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    private String extractErrorMessage(String responseJson, Response response) {

        try {
            responseBean.setResultJson(new JSONTokener(responseJson).nextValue().toString());
        } catch (JSONException e1) {
            Logger.logException(e1);
        }
        // A substring test decides whether to parse, and key priority is Message, then message,
        // then res_msg; if a key name appears but parsing fails or no key matches, null is
        // returned.
        if(responseJson.contains("message") || responseJson.contains("Message") || responseJson.contains("res_msg")) {
            String result = null;
            try {
                JSONObject jsonObject = new JSONObject(responseJson);
                if (jsonObject.has("Message")) {
                    result = jsonObject.getString("Message");
                } else if (jsonObject.has("message")) {
                    result = jsonObject.getString("message");
                } else if (jsonObject.has("res_msg")) {
                    result = jsonObject.getString("res_msg");
                }
            } catch (JSONException e) {
                Logger.logException(e);
                e.printStackTrace();
                Logger.logHttp("dealErrorData: " + e.toString());
            }
            return result;
        } else if(response.code() >= 500) {
            // Without a message key a 5xx reply is described by its code alone, so 502 gives
            // "502"; 3xx and 4xx replies give the reason phrase.
            return String.valueOf(response.code());
        } else if(response.code() >= 300 && response.code() < 500) {
            return response.message();
        } else {
            // Reached only for codes below 200, because onResponse calls this only for
            // unsuccessful replies; an HTML body maps to the generic failure text, and anything
            // else is returned raw.
            if(isHtmlResponse(responseJson)) {
                return HttpErrors.REQUEST_FAILED;
            } else {
                return responseJson;
            }
        }

    }

    private boolean isHtmlResponse(String responseJson) {
        // A case-insensitive prefix test, so "<!DOCTYPE HTML>" matches; leading whitespace defeats
        // the match, which is why the success path trims first.
        String tmp = responseJson.toLowerCase();
        return tmp.startsWith("<html") || tmp.startsWith("<!doctype html") || tmp.startsWith("<script");
    }

    private void notifyFinished() {
        finishListener.onResult(responseBean);
    }

    private void notifyError(final ResponseBean error) {
        if (isInvalidRequestTag(requestTag)) {
            callback = null;
            Logger.logHttp("errorHandler responseInterface = null requestTag: " + requestTag);
            SessionManager.onSessionInvalid();
            return;
        }

        AppGlobals.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    private boolean isInvalidRequestTag(String requestTag) {
        // A tag counts as valid when its activity is still in ActivityStack or when the tag
        // contains the string form of the localized context.
        return !ActivityStack.getInstance().containsActivity(requestTag) && !requestTag.contains(AppGlobals.getLocalizedContext().toString());
    }


}
