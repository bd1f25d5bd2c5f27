/*
 * Provides one shared OkHttp client, configured once with timeouts, a persistent cookie jar and a
 * chain of application interceptors, and sends asynchronous GET and JSON POST requests through it.
 * getInstance creates the client lazily. get and post reject empty URLs, copy caller headers, set
 * an optional tag and hand the request to OkHttp's enqueue, so callbacks run on OkHttp's
 * dispatcher threads. The header provider and encryptor fields are read by other code at send
 * time: post reads the encryptor to transform the body, and HttpRequest reads the header provider
 * to choose its callback type.
 */
package cn.lanlelin.quicklibrary.http;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.net.cookie.PersistentCookieJar;
import cn.lanlelin.quicklibrary.net.interceptor.HttpLogger;
import cn.lanlelin.quicklibrary.net.interceptor.HttpRequestHook;
import cn.lanlelin.quicklibrary.net.interceptor.LoggingInterceptor;
import cn.lanlelin.quicklibrary.net.interceptor.ParamCipher;
import cn.lanlelin.quicklibrary.net.interceptor.TimeSyncInterceptor;
import cn.lanlelin.quicklibrary.net.interceptor.TokenInterceptor;
import cn.lanlelin.quicklibrary.http.progress.ProgressListener;
import cn.lanlelin.quicklibrary.http.progress.ProgressResponseBody;
import cn.lanlelin.quicklibrary.util2.Logger;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * OkHttp client
 */

public class ApiClient {

	/**
	 * Content type of every post body, including bodies that the encryptor has transformed.
	 */
	public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
	public static final MediaType FORM_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
	/**
	 * Declared volatile so the double-checked locking in getInstance makes a fully constructed
	 * instance visible to other threads.
	 */
	private static volatile ApiClient instance;
	/**
	 * Built once in the constructor. get derives per-call copies from it with newBuilder, and
	 * those copies share its connection pool and dispatcher.
	 */
	private OkHttpClient client;

	private String token;
	/**
	 * When set, HttpRequest.Builder asks it to create the response callback instead of building a
	 * plain ResponseCallback.
	 */
	private HttpRequestHook headerProvider;
	/**
	 * When non-null, post passes every body string through encrypt, including an empty one, before
	 * wrapping it.
	 */
	private ParamCipher encryptor;


	/**
	 * Application interceptors run in the order added: TimeSync, then Token, then the stand-in
	 * server redirect, then any added in configureClient.
	 */
	private ApiClient() {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.connectTimeout(15, TimeUnit.SECONDS);
		builder.readTimeout(30, TimeUnit.SECONDS);
		builder.writeTimeout(30, TimeUnit.SECONDS);
		builder.addInterceptor(new TimeSyncInterceptor());
		builder.addInterceptor(new TokenInterceptor());
		builder.addInterceptor(new StandInServerInterceptor());
		// The jar is a singleton, so HttpRequest's verbose logging reads the same cookies that
		// this client stores and sends.
		builder.cookieJar(PersistentCookieJar.getInstance());
		// Runs after the three interceptors are added, so in non-release builds LoggingInterceptor
		// comes last and sees requests after the host rewrite.
		configureClient(builder);
		client = builder.build();
	}

	private void configureClient(OkHttpClient.Builder builder) {
		// Release mode bypasses system proxies. Only outside release mode are body-level wire
		// logging and LoggingInterceptor added.
		if (AppGlobals.isReleaseMode()) {
			builder.proxy(Proxy.NO_PROXY);
			// Returns NO_PROXY for every URI. connectFailed is left empty because there is no
			// proxy to mark as failed.
			builder.proxySelector(new ProxySelector() {
				@Override
				public List<Proxy> select(URI uri) {
					return Collections.singletonList(Proxy.NO_PROXY);
				}

				@Override
				public void connectFailed(URI uri, SocketAddress socketAddress, IOException e) {
				}
			});
		} else {
			// As a network interceptor at BODY level, it logs full headers and bodies as sent on
			// the wire, after cookies and the host rewrite are applied.
			HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
			loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
			builder.addNetworkInterceptor(loggingInterceptor);
			builder.addInterceptor(new LoggingInterceptor());
		}
	}

	public static ApiClient getInstance() {
		if (instance == null) {
			synchronized (ApiClient.class) {
				if (instance == null) {
					instance = new ApiClient();
				}
			}
		}
		return instance;
	}

	/**
	 * With a progressListener the call goes through a derived client that reports body reads.
	 * Without one it goes through the shared client. Both paths are asynchronous.
	 */
	public void get(String url, Callback callback, String requestTag, Map<String, String> headers, ProgressListener progressListener) {
		if (isEmptyUrl(url)) {
			Logger.logHttp("url is empty get");
			return;
		}
		Request.Builder builder = new Request.Builder().url(url);
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				builder.addHeader(entry.getKey(), entry.getValue());
			}
		}
		if (!TextUtils.isEmpty(requestTag)) {
			builder.tag(requestTag);
		}
		Request request = builder.build();

		if (progressListener != null) {
			// A new client copy is built on every call that has a listener. Each network response
			// body is wrapped in ProgressResponseBody, so reading it reports progress to the
			// listener.
			OkHttpClient clientWithProgress = client.newBuilder().addNetworkInterceptor(new Interceptor() {
				@Override
				public Response intercept(Chain chain) throws IOException {
					Request request = chain.request();
					Response response = chain.proceed(request);
					return response.newBuilder().body(new ProgressResponseBody(response.body(), progressListener)).build();
				}
			}).build();
			execute(clientWithProgress, request, callback);
		} else {
			enqueue(request, callback);
		}
	}

	/**
	 * Also treats the literal text "null" as empty, which is what String.valueOf or string
	 * concatenation produce from a null URL.
	 */
	private boolean isEmptyUrl(String url) {
		return TextUtils.isEmpty(url) || "null".equals(url);
	}

	public void post(String url, String params, Callback callback, String requestTag, Map<String, String> headers) {
		if (isEmptyUrl(url)) {
			Logger.logHttp("url is empty post");
			return;
		}
		// A null or empty params value becomes an empty JSON-typed body rather than a missing one.
		params = TextUtils.isEmpty(params) ? "" : params;
		if (encryptor != null) {
			params = encryptor.encrypt(params);
		}
		RequestBody requestBody = RequestBody.create(JSON_TYPE, params);
		Request.Builder builder = new Request.Builder().url(url).post(requestBody);
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				builder.addHeader(entry.getKey(), entry.getValue());
			}
		}
		if (!TextUtils.isEmpty(requestTag)) {
			builder.tag(requestTag);
		}
		enqueue(builder.build(), callback);
	}


	/**
	 * Both paths end in execute, which only enqueues. The names do not mean synchronous execution.
	 */
	private void enqueue(Request request, Callback callback) {
		execute(client, request, callback);
	}

	private void execute(OkHttpClient client, Request request, Callback callback) {
		client.newCall(request).enqueue(callback);
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public HttpRequestHook getHeaderProvider() {
		return headerProvider;
	}

	public void setHeaderProvider(HttpRequestHook headerProvider) {
		this.headerProvider = headerProvider;
	}

	public ParamCipher getEncryptor() {
		return encryptor;
	}

	/**
	 * When the system property pubstar.server holds a base URL (e.g. http://127.0.0.1:12345),
	 * requests for the app's own hosts go to that server instead; path and query stay. Unset, it
	 * changes nothing.
	 */
	private static class StandInServerInterceptor implements Interceptor {
		/**
		 * Matched by exact host string, so subdomains or hosts with different casing are not
		 * redirected.
		 */
		private static final List<String> HOSTS = Arrays.asList("api.example", "api.service.example",
				"api.app.example", "jackpot-api.example", "api.gameapp.example", "api.appserver.example");

		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request = chain.request();
			// An unset property becomes the text "null" through String.valueOf. HttpUrl.parse
			// returns null for that text, which selects the pass-through branch.
			HttpUrl server = HttpUrl.parse(String.valueOf(System.getProperty("pubstar.server")));
			if (server == null || !HOSTS.contains(request.url().host())) {
				return chain.proceed(request);
			}
			HttpUrl url = request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
			return chain.proceed(request.newBuilder().url(url).build());
		}
	}

}
