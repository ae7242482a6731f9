// Stands in for the app catalog host (catalog.example): serves the files of a folder over HTTPS on loopback.
package catalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers GET https://catalog.example/PATH with the file folder/PATH, or 404 when there is no such
 * file. The app reaches it as an HTTPS proxy, through the JVM properties https.proxyHost=127.0.0.1
 * and https.proxyPort=port: each CONNECT is tunnelled to a TLS server on another loopback port,
 * whose key and certificate for catalog.example are in KEY_STORE (made by the build; the tests
 * trust it as javax.net.ssl.trustStore).
 */
public class CatalogServer {

    public static final File KEY_STORE = new File("target/catalog.p12");
    public static final char[] PASSWORD = "catalog".toCharArray();

    public final int port;
    private final HttpsServer server;
    private final ServerSocket proxy;

    private CatalogServer(HttpsServer server, ServerSocket proxy) {
        this.server = server;
        this.proxy = proxy;
        this.port = proxy.getLocalPort();
    }

    /** Starts serving folder through a proxy on 127.0.0.1:port (0 = any free port). */
    public static CatalogServer start(final File folder, int port) throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(folder, exchange.getRequestURI().getPath());
                if (!file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    byte[] body = Files.readAllBytes(file.toPath());
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
                exchange.close();
            }
        });
        server.start();

        final int tlsPort = server.getAddress().getPort();
        final ServerSocket proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!proxy.isClosed()) {
                    try {
                        tunnel(proxy.accept(), tlsPort);
                    } catch (IOException closed) {
                        return;
                    }
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        return new CatalogServer(server, proxy);
    }

    /** Reads a CONNECT request from client and joins it to the TLS server; anything else is refused. */
    private static void tunnel(final Socket client, int tlsPort) throws IOException {
        InputStream in = client.getInputStream();
        StringBuilder head = new StringBuilder();
        while (!head.toString().endsWith("\r\n\r\n")) {
            int b = in.read();
            if (b < 0) break;
            head.append((char) b);
        }
        OutputStream out = client.getOutputStream();
        // Unlike a general HTTP proxy, which also forwards plain requests such as GET, this one
        // answers every request that is not CONNECT with 405 and closes the socket.
        if (!head.toString().startsWith("CONNECT ")) {
            out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            client.close();
            return;
        }
        // The host and port named in the CONNECT line are ignored. Every tunnel goes to the local
        // TLS server, whereas a real proxy connects to the requested target.
        Socket target = new Socket(InetAddress.getLoopbackAddress(), tlsPort);
        out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        out.flush();
        pipe(in, target.getOutputStream(), client, target);
        pipe(target.getInputStream(), out, client, target);
    }

    /** Copies from to to on a thread of its own until either side ends, then closes both sockets. */
    private static void pipe(final InputStream from, final OutputStream to, final Socket a, final Socket b) {
        Thread copy = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[8192];
                try {
                    for (int n; (n = from.read(buffer)) >= 0; ) {
                        to.write(buffer, 0, n);
                        to.flush();
                    }
                } catch (IOException ended) {
                    // the other side closed
                }
                try {
                    a.close();
                    b.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        });
        copy.setDaemon(true);
        copy.start();
    }

    public void stop() {
        try {
            proxy.close();
        } catch (IOException ignored) {
            // already closed
        }
        server.stop(0);
    }

    /** Usage: CatalogServer FOLDER [PORT]; runs until killed. */
    public static void main(String[] args) throws IOException, GeneralSecurityException {
        CatalogServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Catalog proxy on 127.0.0.1:" + server.port);
    }
}
