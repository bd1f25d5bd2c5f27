package cn.lanlelin.quicklibrary.http.body;

import okhttp3.RequestBody;

/**
 * Base of request bodies that are not plain text (files, streams). HttpBodyUtils does not read
 * them for the log.
 */
public abstract class CustomRequestBody extends RequestBody {
}
