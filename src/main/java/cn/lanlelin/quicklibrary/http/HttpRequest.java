/*
 * Builds and sends HTTP requests through ApiClient in two ways. execute sends a POST on
 * TaskExecutor and parses the reply through a ResponseCallback. request sends a GET and hands the
 * raw body stream to the listener. Before execute sends anything, it checks the local cache and
 * may answer from it, or answer from it and still send. Parsed successes are written back to the
 * cache through the callback's ResponseBeanListener. request posts each outcome to the main thread
 * and passes it to logResponse, which logs, writes file logs and may save to the cache.
 */
package cn.lanlelin.quicklibrary.http;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.CodedResultCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.net.cookie.PersistentCookieJar;
import cn.lanlelin.quicklibrary.http.progress.ProgressListener;
import cn.lanlelin.quicklibrary.ormlite.mydb.CacheHelper;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TCacheDto;
import cn.lanlelin.quicklibrary.util2.FileUtils;
import cn.lanlelin.quicklibrary.util2.JsonUtils;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.lanlelin.quicklibrary.tools.thread.TaskExecutor;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.Response;

/**
 * Http请求工具类
 */
public class HttpRequest {


	/**
	 * The builder is also the live request. Its fields are read later from the executor thread,
	 * OkHttp threads and the main thread, and it is the lock for logResponse. Changing it after
	 * sending affects later logging and cache keys.
	 */
	public static class Builder {
		private Map<String, String> headers = new HashMap<>();
		private Map<String, String> params = new HashMap<>();
		private Type responseType;
		private AdCallback listener;
		private ProgressListener progressListener;

		private String requestTag;
		private boolean showError;
		private boolean verbose;

		private boolean useCache;
		/**
		 * Measured in milliseconds against a cache entry's updateTime. A positive value turns
		 * caching on even when useCache is false.
		 */
		private long cacheDuration;
		/**
		 * When true, getCacheKey appends the app version to the key.
		 */
		private boolean appendDeviceId;

		private String url;
		private String path;
		/**
		 * Forwarded only to the header provider's createCallback. The plain ResponseCallback path
		 * ignores it.
		 */
		private boolean autoRetry = true;

		private Builder() {
			// Added at construction, so a later addHeaders with an "Accept-Language" key replaces
			// it in the map.
			String multi = AppGlobals.getMultilingualSetting();
			if (!TextUtils.isEmpty(multi)) {
				headers.put("Accept-Language", multi);
			}
		}

		public Builder setUrl(String url) {
			this.url = url;
			return this;
		}

		public Builder setPath(String path) {
			this.path = path;
			return this;
		}

		public Builder setResponseType(Type responseType) {
			this.responseType = responseType;
			return this;
		}

		public Builder setListener(AdCallback listener) {
			this.listener = listener;
			return this;
		}

		public Builder setRequestTag(String tag) {
			this.requestTag = tag;
			return this;
		}

		public Builder setShowError(boolean showError) {
			this.showError = showError;
			return this;
		}

		/**
		 * Entries go into the headers map, so they are sent as request headers, not as a body.
		 */
		public Builder addParams(Map<String, Object> params) {
			addHeaders(params);
			return this;
		}

		public Builder addHeaders(Map<String, Object> headers) {
			if (headers != null) {
				for (String key : headers.keySet()) {
					Object value = headers.get(key);
					// Each value is converted with String.valueOf, so a null value is sent as the
					// text "null".
					this.headers.put(key, String.valueOf(value));
				}
			}
			return this;
		}


		public Builder setUseCache(boolean useCache) {
			this.useCache = useCache;
			return this;
		}

		public static Builder create() {
			return new Builder();
		}


		/**
		 * On the executor thread, a fresh cache hit returns before any network call. Otherwise
		 * path is sent as the POST body string, and path is also part of the cache key.
		 */
		public void execute() {
			long startTime = System.currentTimeMillis();
			String cookiesBefore = getCookies(url);
			TaskExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					if (shouldUseCache()) return;
					Callback callback = buildCallback();
					ApiClient.getInstance().post(url, path, callback, requestTag, headers);
				}
			});
		}

		/**
		 * Sends a GET with no cache check. Every outcome is posted to the main thread and then
		 * logged.
		 */
		public void request() {
			long startTime = System.currentTimeMillis();
			String cookiesBefore = getCookies(url);
			Callback callback = new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					ResponseBean responseBean = new ResponseBean();
					// 10005 marks a transport failure on this GET path, in contrast to the 10003
					// that ResponseCallback sets for POST.
					responseBean.setErrorCode(10005);
					responseBean.setErrorDesc(e.toString());
					AppGlobals.getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							listener.onResult(responseBean);
							logResponse(url, "", requestTag, responseBean, startTime, cookiesBefore);
						}
					});
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					if (!response.isSuccessful()) {
						ResponseBean errorBean = new ResponseBean();
						errorBean.setErrorCode(response.code());
						errorBean.setErrorDesc(response.message());
						// The body is closed here because the listener gets no stream for a
						// non-2xx reply.
						response.close();
						AppGlobals.getMainHandler().post(new Runnable() {
							@Override
							public void run() {
								listener.onResult(errorBean);
								logResponse(url, "", requestTag, errorBean, startTime, cookiesBefore);
							}
						});
						return;
					}
					// The response is not closed here, so the stream stays readable after this
					// callback returns. Whoever receives it must close it to release the
					// connection.
					InputStream inputStream = response.body().byteStream();
					AppGlobals.getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							listener.onStream(inputStream);
							// A fresh, empty bean exists only so the call gets logged. It carries
							// no response data.
							ResponseBean responseBean = new ResponseBean();
							logResponse(url, "", requestTag, responseBean, startTime, cookiesBefore);
						}
					});
				}
			};
			ApiClient.getInstance().get(url, callback, requestTag, headers, progressListener);
		}

		/**
		 * Synchronized on this builder only. Besides logging, this writes the file log outside
		 * release mode, saves successful results to the cache and records 401s in a separate log.
		 */
		private synchronized void logResponse(String url, String params, String requestTag, ResponseBean responseBean,
		                                      long startTime, String cookiesBefore) {
			// Collects the request and response text so that each file log receives both in a
			// single write.
			StringBuilder log = new StringBuilder();
			StringBuilder logRequest = new StringBuilder(url);
			if (!TextUtils.isEmpty(requestTag)) {
				logRequest.append(" ,requestTagKey: ").append(requestTag);
			}
			if (verbose) {
				// In verbose mode, cookies are read again and compared with the snapshot taken
				// before sending.
				String cookiesAfter = getCookies(url);
				if (!TextUtils.isEmpty(cookiesBefore)) {
					Logger.logHttp("cookie bef: " + cookiesBefore);
				}
				if (!TextUtils.isEmpty(cookiesAfter)) {
					Logger.logHttp("cookie aft: " + cookiesAfter);
				}
				if (!TextUtils.isEmpty(responseBean.getRequestHeader())) {
					Logger.logHttp("Header req: " + responseBean.getRequestHeader());
				}
				if (!TextUtils.isEmpty(responseBean.getResponseHeader())) {
					Logger.logHttp("Header res: " + responseBean.getResponseHeader());
				}
			}
			// A non-empty params argument takes precedence. Otherwise the builder's params map is
			// serialised to JSON.
			if (!TextUtils.isEmpty(params)) {
				logRequest.append("\nparameter: ").append(params);
			} else if (this.params != null && !this.params.isEmpty()) {
				logRequest.append("\nparameter: ").append(JsonUtils.toJson(this.params, Map.class));
			}
			log.append(logRequest);//日志输出锁，要保证完整性
			Logger.logHttp(logRequest.toString());
			StringBuilder logResponse = new StringBuilder();
			// Size is in KB to three decimals. For example, a 2048-byte resultJson logs as
			// 2.000kb, and an empty one as 0.000kb.
			logResponse.append("\nresponse: code=").append(responseBean.getServerErrorCode())
					.append(",time=").append(System.currentTimeMillis() - startTime)
					.append(",size=").append(String.format("%.3f",
					((TextUtils.isEmpty(responseBean.getResultJson()) ? 0 : responseBean.getResultJson().getBytes().length) / 1024.0))).append("kb")
					.append(",data=").append(responseBean.getResultJson());
			Logger.logHttp(logResponse.toString());
			log.append(logResponse);//日志输出锁，要保证完整性

			responseBean.getErrorCode();
			if (!AppGlobals.isReleaseMode()) {
				FileUtils.writeHttpLog(log.toString());
			}
			// Saves only when the bean's error code is 10000, so failures logged here never reach
			// the cache.
			saveToCache(responseBean);
			if (responseBean.getErrorCode() == 401) {
				FileUtils.write401Log(log.toString());
			}
		}

		/**
		 * Returns "" unless verbose is set and the jar returns a list. Otherwise each cookie is
		 * followed by ';'.
		 */
		private String getCookies(String url) {
			if (verbose) {
				StringBuilder builder = new StringBuilder();
				List<Cookie> cookies = PersistentCookieJar.getInstance().getCookies(url);
				if (cookies != null) {
					for (Cookie cookie : cookies) {
						builder.append(cookie.toString()).append(";");
					}
					return builder.toString();
				}
			}
			return "";
		}

		private void saveToCache(ResponseBean responseBean) {
			// Only successes are cached, and only when useCache or a positive cacheDuration is
			// set.
			if (responseBean.getErrorCode() != 10000) {
				return;
			}
			if (!useCache && cacheDuration <= 0) return;
			// Stores resultData, the payload part ResponseCallback extracted (for example the
			// "Result" value), under the same key that shouldUseCache reads.
			CacheHelper.saveCache(getCacheKey(), responseBean.getResultData());
		}


		/**
		 * True only for a fresh entry under a positive duration. For example, with cacheDuration
		 * 60000 and an entry 30000 ms old, it delivers and skips the network. A stale entry
		 * delivers nothing and returns false. With useCache and no duration, any entry is
		 * delivered and false lets the POST still go out.
		 */
		private boolean shouldUseCache() {
			if (!useCache && cacheDuration <= 0) return false;
			boolean result = false;
			String key = getCacheKey();
			TCacheDto dto = CacheHelper.getCacheDto(key);
			if (dto != null && !TextUtils.isEmpty(dto.json)) {
				if (cacheDuration > 0) {//获取当前时间是否已经超过了更新时间！
					if (System.currentTimeMillis() - dto.updateTime < cacheDuration) {
						deliverCache(listener, dto);
						result = true;
					}
				} else {
					// cached data is delivered, the request still goes out
					deliverCache(listener, dto);
				}
			}
			return result;
		}

		private void deliverCache(AdCallback listener, TCacheDto dto) {
			AppGlobals.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					// A CodedResultCallback gets code 10007 to mark cached data, while other
					// listeners get plain onData. Parsing with responseType happens on the main
					// thread.
					if (listener instanceof CodedResultCallback) {
						(((CodedResultCallback) listener)).onCodedResult(10007, CacheHelper.getCache(dto, responseType));
					} else {
						listener.onData(CacheHelper.getCache(dto, responseType));
					}
				}
			});
		}

		public String getCacheKey() {
			String key = url + (path == null ? "" : path);
			return appendDeviceId && !key.contains(AppGlobals.getAppVersion()) ? key + "_" + AppGlobals.getAppVersion() : key;
		}

		/**
		 * Both branches wire saveToCache into a ResponseBeanListener, which ResponseCallback calls
		 * before delivering to the listener. A header provider's createCallback also receives
		 * autoRetry.
		 */
		private Callback buildCallback() {
			Callback callback;
			if (ApiClient.getInstance().getHeaderProvider() != null) {
				ResponseCallback.ResponseBeanListener callback1 = new ResponseCallback.ResponseBeanListener() {
					@Override
					public void onResult(ResponseBean callback) {
						saveToCache(callback);
					}
				};
				callback = ApiClient.getInstance().getHeaderProvider().createCallback(requestTag, listener, responseType,
						callback1, showError, autoRetry);
			} else {
				callback = new ResponseCallback(requestTag, listener, responseType, new ResponseCallback.ResponseBeanListener() {
					@Override
					public void onResult(ResponseBean callback) {
						saveToCache(callback);
					}
				}, showError);
			}

			return callback;
		}

	}
}
