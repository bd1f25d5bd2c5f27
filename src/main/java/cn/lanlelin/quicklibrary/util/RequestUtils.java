/*
 * Static helpers for request code: a preset HttpRequest.Builder, common timestamp and signature
 * parameters, and URL path building.
 */
package cn.lanlelin.quicklibrary.util;

import android.content.Context;
import android.net.Uri;

import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.http.HttpRequest;
import cn.lanlelin.quicklibrary.tools.SignUtils;
import cn.lanlelin.quicklibrary.device.Clock;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class RequestUtils {


	/**
	 * The tag is context.toString(), so ResponseCallback drops results once that activity leaves
	 * ActivityStack. Caching and error toasts are switched off.
	 */
	protected static <T> HttpRequest.Builder buildRequest(Context context, String url, TypeToken<T> type, AdCallback listener) {
		return HttpRequest.Builder.create()
				.setUrl(url)
				.setResponseType(type.getType())
				.setRequestTag(context.toString())
				.setUseCache(false)
				.setShowError(false)
				.setListener(listener);
	}

	protected static Map<String, Object> buildCommonParams(Context context) {
		Map<String, Object> map = new HashMap<>();
		// The timestamp comes from Clock in whole seconds, and the same value is both sent and
		// signed.
		long ts = Clock.getInstance().currentTimeMillis() / 1000;
		map.put("ts", ts);
		map.put("sign", SignUtils.sign(context, ts));
		return map;
	}

	protected static String buildUrl(String url, String... params) {
		Uri.Builder builder = Uri.parse(url).buildUpon();
		if (params != null && params.length > 0) {
			for (String param : params) {
				builder.appendPath(param);
			}
		}
		Uri uri = builder.build();
		return uri.toString();
	}

}
