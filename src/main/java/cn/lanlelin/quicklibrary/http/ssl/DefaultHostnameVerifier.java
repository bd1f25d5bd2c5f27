/*
 * Supplies a hostname verifier that returns the platform default HTTPS verifier's decision, plus a
 * factory for TLS socket factories whose certificate checks run through DefaultTrustManager.
 */
package cn.lanlelin.quicklibrary.http.ssl;

import cn.lanlelin.quicklibrary.util2.Logger;
import cn.lanlelin.quicklibrary.util2.StateChecker;

import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class DefaultHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        if (StateChecker.isValidHost(hostname)){

        }
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    // 创建SSLSocketFactory
    public static SSLSocketFactory createSocketFactory() {
        // Returns null when the TLS context cannot be created or initialised, so callers must
        // handle null.
        SSLSocketFactory sslSocketFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key managers means no client certificate is offered; the random source seeds
            // the TLS context.
            sc.init(null, new TrustManager[]{new DefaultTrustManager()}, new SecureRandom());
            sslSocketFactory = sc.getSocketFactory();
        } catch (Exception e) {
            Logger.logException(e);
        }
        return sslSocketFactory;
    }
}
