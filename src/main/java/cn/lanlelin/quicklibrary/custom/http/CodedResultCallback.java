package cn.lanlelin.quicklibrary.custom.http;

/**
 * A callback that also learns the result code of the data it gets, e.g. 10007 for data served
 * from the cache.
 */
public abstract class CodedResultCallback extends AdCallback {

    public abstract void onCodedResult(int code, Object data);
}
