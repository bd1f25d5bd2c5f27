/*
 * Wraps the platform's default X.509 trust manager, looked up once per instance through the
 * default TrustManagerFactory, and forwards certificate checks to it. When no such manager is
 * found, server checks and non-empty client checks fail with CertificateException, and the
 * accepted-issuer list is empty. An empty server chain is rejected before it reaches the delegate.
 */
package cn.lanlelin.quicklibrary.http.ssl;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class DefaultTrustManager implements X509TrustManager {

    // Certificate checks are handed to the platform's default trust manager
    private final X509TrustManager delegate = findPlatformTrustManager();

    /**
     * Initialising with a null KeyStore loads the system trust store; the first X509TrustManager
     * is returned, and any failure is printed before returning null.
     */
    private static X509TrustManager findPlatformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Turns a missing delegate into a CertificateException, so checks fail instead of hitting a
     * null reference.
     */
    private X509TrustManager requireDelegate() throws CertificateException {
        if (delegate == null) {
            throw new CertificateException("No default trust manager available");
        }
        return delegate;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A null or empty client chain returns without any check.
        if (chain == null || chain.length == 0)
            return;
        requireDelegate().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (chain == null || chain.length == 0)
            throw new CertificateException("Empty server certificate chain");
        requireDelegate().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Gives an empty array instead of null when there is no delegate.
        return delegate != null ? delegate.getAcceptedIssuers() : new X509Certificate[0];
    }


}
