/*
 * Parameterless callback, used by RecyclerViewAdapter as the empty-row click handler.
 */
package cn.lanlelin.quicklibrary.custom.callback;

public interface SimpleCallback {
    void call();
}
