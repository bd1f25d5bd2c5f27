/*
 * Callback that delivers an integer result code and four string values in one call.
 */
package cn.lanlelin.quicklibrary.custom.callback;

public interface ResultCallback {
    void onResult(int resultCode, String val1, String val2, String val3, String val4);
}
