/*
 * Callback interface that receives one string result through onResult.
 */
package cn.lanlelin.quicklibrary.http;

public interface ResultListener {
	void onResult(String result);
}
