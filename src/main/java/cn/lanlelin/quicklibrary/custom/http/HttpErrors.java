/*
 * Fixed user-facing messages for request outcomes: success, failure, cancellation, expired login
 * and an HTML reply. Keeping them as constants means the response object and the toasts show the
 * same text.
 */
package cn.lanlelin.quicklibrary.custom.http;

/**
 * Error descriptions stored in ResponseBean and shown in toasts.
 */
public class HttpErrors {
    public static final String SUCCESS = "Success";
    public static final String REQUEST_FAILED = "Network request failed, please try again later";
    public static final String CANCELLED = "Request cancelled";
    public static final String UNAUTHORIZED = "Login expired, please log in again";
    public static final String HTML_RESPONSE = "Server error, please try again later";
    public static final String DEFAULT_MESSAGE = "Request failed";
}
