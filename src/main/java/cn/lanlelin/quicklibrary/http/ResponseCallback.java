/*
 * Turns one OkHttp response into a filled ResponseBean plus either parsed data or an error result.
 * onFailure and onResponse classify the outcome: cancellation, transport failure, HTML page,
 * non-2xx status, 401, or a JSON envelope keyed by Code or code. Both store it in the single
 * responseBean field and finish through deliverResult or deliverData. Each of those first calls
 * the ResponseBeanListener synchronously on the OkHttp thread. It then posts the AdCallback call
 * to the main thread, unless requestTag names a context no longer in ActivityStack. Unauthorized
 * handlers also run through a main-thread post.
 */
package cn.lanlelin.quicklibrary.http;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.app.ActivityStack;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.HttpErrors;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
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
 * 服务器响应结果处理
 */
public class ResponseCallback implements Callback {

	private Type responseType;
	private AdCallback listener;
	private ResponseBeanListener callback;
	/**
	 * One bean per instance that accumulates fields during a call, so reusing an instance for a
	 * second call would carry over values from the first.
	 */
	private ResponseBean responseBean = new ResponseBean();
	/**
	 * The default is overwritten by every constructor call, since the constructor always assigns
	 * it.
	 */
	private boolean showToast = true;
	private String requestTag;

	public ResponseCallback(String requestTag, AdCallback listener, Type responseType, ResponseBeanListener callback, boolean showToast) {
		this.listener = listener;
		this.responseType = responseType;
		this.callback = callback;
		this.showToast = showToast;
		this.requestTag = requestTag;
	}

	@Override
	public void onFailure(Call call, IOException e) {
		// A cancelled call shows no toast and is marked 10006, with server code "cancel".
		if (call.isCanceled()) {
			responseBean.setErrorCode(10006);
			responseBean.setErrorDesc(HttpErrors.CANCELLED);
			responseBean.setServerErrorCode("cancel");
		} else {
			if (showToast) {
				ToastUtils.showToast(HttpErrors.REQUEST_FAILED);
			}
			// Any other IO failure is marked 10003, and the exception text goes into the server
			// error code.
			responseBean.setErrorCode(10003);
			responseBean.setErrorDesc(HttpErrors.REQUEST_FAILED);
			responseBean.setServerErrorCode(e.toString());
		}
		deliverResult(responseBean);
	}

	@Override
	public void onResponse(Call call, final Response response) throws IOException {
		response.headers();
		// Set before branching, so every non-failure result carries the HTTP status as text, for
		// example "200".
		responseBean.setServerErrorCode(String.valueOf(response.code()));
		if (response.isSuccessful()) {
			// string() reads the whole body and closes it, so the body cannot be read again later.
			String resString = response.body().string();
			resString = TextUtils.isEmpty(resString) ? "" : resString.trim();
			String url = call.request().url().toString();
			// An empty or whitespace-only body counts as success and delivers null data.
			if (TextUtils.isEmpty(resString)) {//成功
				responseBean.setErrorCode(10000);
				responseBean.setErrorDesc(HttpErrors.SUCCESS);
				responseBean.setResultJson(resString);
				deliverData(null);
			} else {
				// An HTML or script page returned with a 2xx status is reported as failure 10003,
				// and the raw text is kept in resultJson.
				if (isHtml(resString)) {
					responseBean.setErrorCode(10003);
					responseBean.setErrorDesc(HttpErrors.REQUEST_FAILED);
					responseBean.setResultJson(resString);
					deliverResult(responseBean);
				} else {
					responseBean.setErrorCode(10000);
					responseBean.setErrorDesc(HttpErrors.SUCCESS);
					try {//格式化json
						// Stores a compact re-serialisation of the body. If tokenising fails, the
						// error is only logged and parsing continues with the raw string.
						responseBean.setResultJson(new JSONTokener(resString).nextValue().toString());
					} catch (JSONException e) {
						Logger.logException(e);
					}
					parseResponse(resString, url);
				}
			}
		} else {
			// On a 401 the body is closed without being read, and the unauthorized handlers run.
			if (response.code() == 401) {
				responseBean.setErrorCode(401);
				responseBean.setErrorDesc(HttpErrors.UNAUTHORIZED);
				notifyUnauthorized();
				if (response.body() != null) {
					response.body().close();
				}
			} else {
				String errorBody = null;
				if (response.body() != null) {
					errorBody = response.body().string();
				}
				// Body text is preferred and the status message is the fallback. For example, a
				// body of {"msg":"x"} yields an error description of "x".
				String result = parseErrorMessage(TextUtils.isEmpty(errorBody) ? response.message() : errorBody, response);
				responseBean.setErrorCode(response.code());
				responseBean.setErrorDesc(result);
			}
			AppGlobals.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					String result = responseBean.getErrorDesc();
					if (!TextUtils.isEmpty(result) && showToast) {
						ToastUtils.showToast(result);
					}
				}
			});
			deliverResult(responseBean);
		}
	}


	/**
	 * Only these exact, case-specific prefixes match, so "<Html" does not. Success bodies are
	 * trimmed before this check, while error bodies are not.
	 */
	private boolean isHtml(String resString) {
		return resString.startsWith("<html") ||
				resString.startsWith("<HTML") ||
				resString.startsWith("<!DOCTYPE html") ||
				resString.startsWith("<!DOCTYPE HTML") ||
				resString.startsWith("<script") ||
				resString.startsWith("<SCRIPT");
	}

	/**
	 * Returns the text used as the error description, and stores the raw or reformatted body in
	 * resultJson as a side effect.
	 */
	private String parseErrorMessage(String errString, Response response) {
		if (TextUtils.isEmpty(errString)) {
			responseBean.setResultJson(errString);
			return errString;
		}
		if (isHtml(errString)) {
			responseBean.setResultJson(errString);
			return HttpErrors.HTML_RESPONSE;
		}
		try {//格式化json
			responseBean.setResultJson(new JSONTokener(errString).nextValue().toString());
		} catch (JSONException e) {
			Logger.logException(e);
		}
		// A cheap substring check gates the JSON parse. "ErrorDesc" is preferred over "msg". Plain
		// text such as "Not Found" is returned unchanged.
		if (errString.contains("ErrorDesc") || errString.contains("msg")) {
			try {
				JSONObject object = new JSONObject(errString);
				if (object.has("ErrorDesc")) {
					errString = object.getString("ErrorDesc");
				} else if (object.has("msg")) {
					errString = object.getString("msg");
				}
			} catch (JSONException e) {
				Logger.logException(e);
				e.printStackTrace();
				Logger.logHttp("dealErrorData: " + e.toString());
			}

		}
		return errString;
	}

	/**
	 * Dispatches on the first character. "{" goes through envelope handling, "[" is parsed whole,
	 * and anything else is returned raw when the type is String or parsed otherwise.
	 */
	private void parseResponse(String resString, String url) {
		if (resString.startsWith("{")) {
			parseWrappedJson(resString, responseType, url);
		} else if (resString.startsWith("[")) {
			Object response = parseJson(resString, responseType, url);
			responseBean.setResultData(resString);
			deliverData(response);
		} else {
			Object response = responseType == String.class ? resString : parseJson(resString, responseType, url);
			responseBean.setResultData(resString);
			deliverData(response);
		}
	}


	private void notifyUnauthorized() {
		// The handler list is captured on the calling thread and iterated later on the main
		// thread. Null entries are skipped.
		final List<AppGlobals.Callback2> callbacks = AppGlobals.getCallbacks();
		AppGlobals.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				for (AppGlobals.Callback2 callback2 : callbacks) {
					if (callback2 != null) callback2.call();
				}
			}
		});
	}


	/**
	 * Two envelopes are handled: "Code" with the payload in "Result", and "code" where the whole
	 * object is parsed. 200 delivers data, 401 runs the unauthorized handling, and other codes
	 * deliver a result carrying that code. Objects with neither key are parsed whole. A
	 * JSONException is logged and delivered as failure 10003.
	 */
	private Object parseWrappedJson(final String resString, Type type, String url) {
		Object result = null;
		try {
			final JSONObject jsonObject = new JSONObject(resString);
			if (jsonObject.has("Code")) {
				int Code = (int) jsonObject.get("Code");
				if (Code == 200) {
					// Only the "Result" value is parsed and stored as resultData, which is what
					// HttpRequest caches.
					String Result = jsonObject.get("Result").toString();
					result = parseJson(Result, type, url);
					responseBean.setResultData(Result);
					deliverData(result);
				} else if (Code == 401) {
					notifyUnauthorized();
					responseBean.setErrorCode(401);
					responseBean.setErrorDesc(HttpErrors.UNAUTHORIZED);
					AppGlobals.getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							String result = responseBean.getErrorDesc();
							if (!TextUtils.isEmpty(result) && showToast) {
								ToastUtils.showToast(result);
							}
						}
					});
					deliverResult(responseBean);
				} else {
					if (!TextUtils.isEmpty(jsonObject.getString("ErrorDesc"))) {
						if (showToast) {
							ToastUtils.showToast(jsonObject.getString("ErrorDesc"));
						}
					}
					// The whole response text is kept as resultData, and the envelope's code
					// becomes the error code.
					responseBean.setResultData(resString);
					responseBean.setErrorCode(Code);
					deliverResult(responseBean);
				}
			} else if (jsonObject.has("code")) {
				int code = (int) jsonObject.get("code");
				if (code == 200) {
					// Under the lowercase envelope, the whole object is parsed into the type, not
					// a sub-field. A non-empty "msg" is toasted even on success.
					result = parseJson(resString, type, url);
					responseBean.setResultData(jsonObject.toString());
					if (jsonObject.has("msg") && !TextUtils.isEmpty(jsonObject.getString("msg"))) {
						if (showToast) {
							ToastUtils.showToast(jsonObject.getString("msg"));
						}
						responseBean.setErrorDesc(jsonObject.getString("msg"));
					}
					deliverData(result);
				} else if (code == 401) {
					notifyUnauthorized();
					responseBean.setErrorCode(401);
					responseBean.setErrorDesc(HttpErrors.UNAUTHORIZED);
					AppGlobals.getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							String result = responseBean.getErrorDesc();
							if (!TextUtils.isEmpty(result) && showToast) {
								ToastUtils.showToast(result);
							}
						}
					});
					deliverResult(responseBean);
				} else {
					if (jsonObject.has("msg") && !TextUtils.isEmpty(jsonObject.getString("msg"))) {
						if (showToast) {
							ToastUtils.showToast(jsonObject.getString("msg"));
						}
						responseBean.setErrorDesc(jsonObject.getString("msg"));
					}
					responseBean.setResultData(resString);
					responseBean.setErrorCode(code);
					deliverResult(responseBean);
				}
			} else {
				// An object with neither envelope key is parsed whole as data.
				result = parseJson(jsonObject.toString(), type, url);
				responseBean.setResultData(jsonObject.toString());
				deliverData(result);
			}
		} catch (JSONException e) {
			Logger.logException(e);
			Logger.logHttp("dealRestfulData : " + e.toString() + "\n" + url);
			// A malformed object is reported as request failure 10003, without a toast.
			responseBean.setErrorCode(10003);
			responseBean.setErrorDesc(HttpErrors.REQUEST_FAILED);
			deliverResult(responseBean);
		}
		return result;
	}

	private Object parseJson(final String resString, Type type, String url) {
		return JsonUtils.fromJson(resString, type, url);
	}


	private void notifyCallback() {
		callback.onResult(responseBean);
	}

	private void deliverResult(ResponseBean response) {
		notifyCallback();
		// A tagged request whose tag is neither an activity still in ActivityStack nor the app
		// context string loses its listener. For example, a tag from RequestUtils belongs to an
		// activity that may already be closed. notifyCallback has already run by this point, so
		// caching still happens.
		if (!TextUtils.isEmpty(requestTag) && !ActivityStack.getInstance().containsActivity(requestTag)
				&& !requestTag.equals(AppGlobals.getAppContext().toString())) {
			// Clearing the field also makes any main-thread post already queued by this instance
			// skip the listener.
			this.listener = null;
			Logger.logHttp("responseInterface = null requestTag: " + requestTag);
			return;
		} else {
			AppGlobals.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onResult(response);
					}
				}
			});
		}
	}

	private void deliverData(final Object data) {
		notifyCallback();
		if (!TextUtils.isEmpty(requestTag) && !ActivityStack.getInstance().containsActivity(requestTag)
				&& !requestTag.equals(AppGlobals.getAppContext().toString())) {
			this.listener = null;
			Logger.logHttp("responseInterface = null requestTag: " + requestTag);
			return;
		} else {
			AppGlobals.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onData(data);
					}
				}
			});
		}
	}

	/**
	 * Receives the bean synchronously on the OkHttp thread before the listener does. HttpRequest
	 * uses it to write successes to the cache.
	 */
	public interface ResponseBeanListener {
		void onResult(ResponseBean callback);
	}


}
