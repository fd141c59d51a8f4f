/*
 * Hostname verifier with no state that hands every check to the Apache browser-compatible
 * verifier.
 */
package app.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class AllowAllHostnameVerifier implements HostnameVerifier {

    // A host is accepted only when the server's certificate names it (the browser-compatible rule
    // the upload clients use).
    @Override
    public boolean verify(String hostname, SSLSession sslSession) {
        // That verifier's answer is returned unchanged.
        return SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(hostname, sslSession);
    }
}
