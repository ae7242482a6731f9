// Stands in for the app catalog host (catalog.example): serves the files of a folder over HTTP on loopback.
package catalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Answers GET http://catalog.example/PATH (as a proxy request, or plain GET /PATH) with the file
 * folder/PATH, or 404 when there is no such file. The app reaches it through the JVM properties
 * http.proxyHost=127.0.0.1 and http.proxyPort=port.
 */
public class CatalogServer {

    public final int port;
    private final HttpServer server;

    private CatalogServer(HttpServer server) {
        this.server = server;
        this.port = server.getAddress().getPort();
    }

    /** Starts serving folder on 127.0.0.1:port (0 = any free port). */
    public static CatalogServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // A proxied request names the absolute URI; its path is the same either way.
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
        return new CatalogServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    /** Usage: CatalogServer FOLDER [PORT]; runs until killed. */
    public static void main(String[] args) throws IOException {
        CatalogServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Catalog server on 127.0.0.1:" + server.port);
    }
}
