/*
 * Stand-in for the local-conveyance claims server and the Google Maps web services (Distance Matrix,
 * Place Autocomplete, Place Details) the app calls over HTTPS. One com.sun.net.httpserver HTTPS
 * server on port 443 of the loopback address answers every host name the app names (stubs/hosts maps
 * them to 127.0.0.1; the certificate in stubs/server/server.p12 holds them all in its SAN). State
 * lives in memory, loaded from stubs/server/seed.json by start() and reset(). Startable in-process
 * (start()/stop()) and from the command line (main).
 */
package lc.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.ParameterParser;
import org.apache.commons.fileupload.UploadContext;
import org.json.JSONObject;

public final class ClaimsServer {

    public static final int PORT = 443;
    /** Password of the server's own key store (stubs/server/server.p12) and of its key. */
    public static final String KEY_STORE_PASSWORD = "changeit";
    /** Folder of seed.json, server.p12 and the seeded bill images; -Dlc.stub.dir overrides. */
    public static final String DIR = System.getProperty("lc.stub.dir", "stubs/server");

    /**
     * System property key of the running server (an HttpsServer, shared by every class loader); the
     * interned literal is also the lock that class loaders share.
     */
    private static final String RUNNING = "lc.stub.ClaimsServer.running";
    private static ClaimsState state;

    private ClaimsServer() { }

    /**
     * Starts the server, or, when it already runs, resets its state from the seed and answers from
     * this class's state. The running server is kept in the system properties, so a copy of this class
     * in another class loader (each Robolectric sandbox has its own) takes it over instead of failing
     * to bind the port again.
     */
    public static synchronized void start() throws Exception {
        reset();
        synchronized (RUNNING) {
            Object running = System.getProperties().get(RUNNING);
            HttpsServer s;
            if (running instanceof HttpsServer) {
                s = (HttpsServer) running;
                s.removeContext("/");
            } else {
                s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("lc.stub.address", "127.0.0.1")), PORT), 50);
                s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "claims-stub");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
                System.getProperties().put(RUNNING, s);
            }
            s.createContext("/", ClaimsServer::handle);
        }
    }

    public static synchronized void stop() {
        synchronized (RUNNING) {
            Object running = System.getProperties().remove(RUNNING);
            if (running instanceof HttpsServer) {
                HttpsServer s = (HttpsServer) running;
                s.stop(0);
                ((ExecutorService) s.getExecutor()).shutdownNow();
            }
        }
    }

    public static boolean isRunning() {
        return System.getProperties().get(RUNNING) instanceof HttpsServer;
    }

    /**
     * Drops every token, claim and trip made since the seed was loaded, and loads it again. Only the
     * copy of this class that last ran start() answers requests, so tests call start() (which resets
     * too) rather than reset() alone when several class loaders may be involved.
     */
    public static synchronized void reset() throws IOException {
        state = new ClaimsState(readFile("seed.json"));
    }

    /** The live state, for tests that want to look at what the app sent. */
    public static synchronized ClaimsState state() {
        return state;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Claims and maps stand-in listening on https://"
                + InetAddress.getLoopbackAddress().getHostAddress() + ":" + PORT);
        Thread.currentThread().join();
    }

    /** A key store of the server on the default provider: under Robolectric that is Conscrypt. */
    static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new java.io.ByteArrayInputStream(readFile("server.p12"))) {
            keyStore.load(in, KEY_STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, KEY_STORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** A file of DIR, else the class path resource lc/stub/NAME. */
    static byte[] readFile(String name) throws IOException {
        File file = new File(DIR, name);
        InputStream in = file.isFile() ? new FileInputStream(file)
                : ClaimsServer.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("stub file not found: " + file.getAbsolutePath());
        }
        try (InputStream stream = in) {
            return readAll(stream);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** One request as the handlers see it: headers, query parameters and multipart fields. */
    public static final class Request {
        final HttpExchange exchange;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> fields = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        Request(HttpExchange exchange) {
            this.exchange = exchange;
        }

        /** A request header, e.g. the ones ServiceClient sets as request properties; null if absent. */
        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String query(String name) {
            return query.get(name);
        }

        /** A multipart text field; null if absent. */
        public String field(String name) {
            return fields.get(name);
        }
    }

    /** Status code and JSON body of an answer. */
    public static final class Reply {
        final int code;
        final JSONObject body;

        Reply(int code, JSONObject body) {
            this.code = code;
            this.body = body;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = parse(exchange);
            String path = exchange.getRequestURI().getPath();
            ClaimsState current;
            synchronized (ClaimsServer.class) {
                current = state;
            }
            synchronized (current) {
                if (path.startsWith("/maps/api/")) {
                    reply = MapsService.answer(current, path, request);
                } else {
                    reply = current.answer(path, request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, ClaimsState.message("2", String.valueOf(e)));
        }
        byte[] body = reply.body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Request parse(HttpExchange exchange) throws Exception {
        Request request = new Request(exchange);
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                request.query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
            // The multipart bodies of BackgroundService (create) and EditActivity (update), written
            // by httpmime's MultipartEntity, read with commons-fileupload's streaming parser.
            FileItemIterator items = new FileUpload().getItemIterator(new ExchangeContext(exchange, contentType));
            while (items.hasNext()) {
                FileItemStream item = items.next();
                byte[] bytes;
                try (InputStream in = item.openStream()) {
                    bytes = readAll(in);
                }
                if (item.isFormField()) {
                    request.fields.put(item.getFieldName(), new String(bytes, charsetOf(item.getContentType())));
                } else {
                    request.files.put(item.getFieldName(), bytes);
                    request.fileNames.put(item.getFieldName(), item.getName());
                }
            }
        } else {
            readAll(exchange.getRequestBody());
        }
        return request;
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            ParameterParser parser = new ParameterParser();
            parser.setLowerCaseNames(true);
            String charset = parser.parse(contentType, ';').get("charset");
            if (charset != null && Charset.isSupported(charset)) {
                return Charset.forName(charset);
            }
        }
        return StandardCharsets.UTF_8;
    }

    /** The request body as commons-fileupload reads it. */
    private static final class ExchangeContext implements UploadContext {
        private final HttpExchange exchange;
        private final String contentType;

        ExchangeContext(HttpExchange exchange, String contentType) {
            this.exchange = exchange;
            this.contentType = contentType;
        }

        @Override
        public long contentLength() {
            String length = exchange.getRequestHeaders().getFirst("Content-Length");
            return length == null ? -1 : Long.parseLong(length.trim());
        }

        @Override
        public String getCharacterEncoding() {
            return null;
        }

        @Override
        public String getContentType() {
            return contentType;
        }

        @Override
        @Deprecated
        public int getContentLength() {
            return (int) contentLength();
        }

        @Override
        public InputStream getInputStream() {
            return exchange.getRequestBody();
        }
    }
}
