// Part of a small replacement for DSBridge (wendu.dsbridge is not served by any registry here): a
// Java method registered on a DWebView takes one of these to return its value to the page later.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
}
