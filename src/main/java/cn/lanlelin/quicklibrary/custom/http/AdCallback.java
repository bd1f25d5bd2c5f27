package cn.lanlelin.quicklibrary.custom.http;

import java.io.InputStream;

/**
 * Http请求结果回调. Implementations override onSuccess and onFailure; the library's other entry
 * points (onData, onStream, onResult, onError) end in one of those two.
 */
public abstract class AdCallback {

    public abstract void onSuccess(Object model);

    public abstract void onFailure(ResponseBean responseBean);

    /**
     * Parsed data, live or from the cache.
     */
    public void onData(Object data) {
        onSuccess(data);
    }

    /**
     * The raw body of a streamed GET (HttpRequest.Builder.request()).
     */
    public void onStream(InputStream inputStream) {
        onSuccess(inputStream);
    }

    /**
     * A failed request as reported by ResponseCallback.
     */
    public void onResult(ResponseBean responseBean) {
        onFailure(responseBean);
    }

    public void onError(ResponseBean responseBean) {
        onFailure(responseBean);
    }
}
