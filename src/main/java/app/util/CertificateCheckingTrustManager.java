/*
 * Wraps another X509 trust manager: the delegate checks the chain first, and then the leaf
 * certificate's validity dates are checked too. Failures are logged and rethrown as
 * IllegalStateException, which is unchecked, so callers see that rather than CertificateException.
 */
package app.util;

import android.util.Log;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public final class CertificateCheckingTrustManager implements X509TrustManager {

    public final X509TrustManager delegate;

    public CertificateCheckingTrustManager(X509TrustManager delegate) {
        this.delegate = delegate;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        try {
            delegate.checkClientTrusted(chain, authType);
            // With a null or empty chain only the delegate's check applies; otherwise chain[0],
            // the peer's own certificate, must be within its validity period now.
            if (chain != null && chain.length > 0) {
                chain[0].checkValidity();
            }
        } catch (CertificateException ce) {
            Log.w("checkClientTrusted", ce.toString());
            throw new IllegalStateException(ce);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
        try {
            delegate.checkServerTrusted(chain, authType);
            if (chain != null && chain.length > 0) {
                chain[0].checkValidity();
            }
        } catch (CertificateException ce) {
            Log.w("checkServerTrusted", ce.toString());
            throw new IllegalStateException(ce);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
