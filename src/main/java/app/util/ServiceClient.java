/*
 * Performs HTTPS GET requests with a socket factory built from a bundled PKCS12 keystore, and
 * returns the body or a JSON error as a string. callService opens the connection, sets the method
 * and headers, then reads the response. The connection sits in a static field, so openConnection
 * must run before prepareGet or readResponse, and each call replaces the previous connection. The
 * socket factory is built once and reused, and every connection also gets the class's hostname
 * verifier.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import com.lanretec.localconveyance.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceClient {
    public static HttpsURLConnection connection;
    public static HostnameVerifier hostnameVerifier;
    public static SSLSocketFactory sslSocketFactory;

    static {
        // Created but not used
        new AllowAllHostnameVerifier();
        // Only the expected host name is accepted
        hostnameVerifier = new HostMatchingVerifier();
    }

    public static void prepareGet() throws ProtocolException {
        connection.setRequestMethod("GET");
        connection.setRequestProperty("User-Agent", "Mozilla/5.0");
    }

    public static void openConnection(Context context, String url)
            throws IOException, KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException, CertificateException {
        Log.d("ServiceCall", url);
        connection = (HttpsURLConnection) new URL(url).openConnection();
        // Read timeout 20 seconds and connect timeout 25 seconds, both given in milliseconds.
        connection.setReadTimeout(20000);
        connection.setConnectTimeout(25000);

        // Build the socket factory once from the bundled keystore
        if (sslSocketFactory == null) {
            // Load certificate from resource
            InputStream pkcs12Cert = context.getResources().openRawResource(R.raw.keystore);
            // Load keystore with certificate
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            char[] password = "123456".toCharArray();
            keyStore.load(pkcs12Cert, password);

            TrustManagerFactory tmf =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The trust manager factory checks server chains against the certificates in the
            // loaded keystore.
            tmf.init(keyStore);
            // Only the first trust manager is used, wrapped so that expired or not-yet-valid leaf
            // certificates are rejected as well.
            TrustManager trustManager = tmf.getTrustManagers()[0];
            TrustManager[] trustManagers = new TrustManager[]{
                    new CertificateCheckingTrustManager((X509TrustManager) trustManager)
            };
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagers, null);
            sslSocketFactory = sc.getSocketFactory();
        }
        connection.setSSLSocketFactory(sslSocketFactory);
        connection.setHostnameVerifier(hostnameVerifier);
    }

    public static String readResponse(HttpsURLConnection connection) throws IOException {
        String result = "";
        StringBuilder buffer = new StringBuilder(result);
        // getResponseCode sends the request and waits for the status; only 200 counts as success.
        int responseCode = connection.getResponseCode();
        if (responseCode == HttpsURLConnection.HTTP_OK) {
            String line;
            BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            // Lines are joined without separators, so a multi-line body comes back as one line.
            while ((line = br.readLine()) != null) {
                buffer.append(line);
            }
            br.close();
            result = buffer.toString();
        } else {
            JSONObject errorJson = new JSONObject();
            String msg = "";
            // Example: a 404 gives msg "Request not available" with status "999"; codes not
            // listed, including other 2xx codes, get the generic message.
            switch (responseCode) {
                case 401:
                case 403:
                case 407:
                    msg = "Unauthorised access, please login again.";
                    break;
                case 400:
                case 404:
                case 405:
                    msg = "Request not available";
                    break;
                case 500:
                    msg = "Internal server error, please try again.";
                    break;
                default:
                    msg = "Unexpected error occurred, please try again.";
            }
            try {
                Log.d("ServiceCall", "Error Code - " + responseCode);
                errorJson.put("msg", msg);
                errorJson.put("status", "999");
                result = errorJson.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        connection.connect();
        return result;
    }

    public static String callService(Context context, String url, String keys[], String values[])
            throws IOException, KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException, CertificateException {
        openConnection(context, url);
        prepareGet();
        // Set header parameters as name value pair
        for (int i = 0; i < keys.length; i++) {
            try {
                Log.d("ServiceCall", "**Key**" + keys[i]);
                // values must be at least as long as keys; a missing value or bad key throws
                // inside the try, is only logged, and the request goes ahead without that header.
                connection.setRequestProperty(keys[i], values[i]);
            } catch (Exception e) {
                Log.d("ServiceCall", "" + e);
            }
        }
        String response = readResponse(connection);
        Log.d("ServiceCall", response);
        return response;
    }
}
