/*
 * Accepts a host only when its name exactly matches one fixed string, case included; the session
 * is never examined.
 */
package app.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class HostMatchingVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession sslSession) {
        String BASE_HOST = "service.example";
        return BASE_HOST.equals(hostname);
    }
}
