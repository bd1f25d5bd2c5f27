/*
 * Declares a reversible text transform, with one call for each direction.
 */
package cn.lanlelin.quicklibrary.net.interceptor;

public interface ParamCipher {

    String encrypt(String content);

    String decrypt(String content);
}
