// Stand-in for the theme server: an HTTP server bound to 127.0.0.1 that serves the files of one
// folder (theme lists, previews, theme files, the wallpaper list and pictures) by their paths.
package themeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class StaticFileServer implements HttpHandler {
    private final File root;
    private final HttpServer server;

    /** Serves root on the port of this machine's loopback address; port 0 takes a free one. */
    public StaticFileServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** The address to put in the app's theme server setting. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
        boolean found = file.isFile() && file.getPath().startsWith(root.getPath() + File.separator);
        byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
        exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Serves a folder until stopped: StaticFileServer folder [port]. */
    public static void main(String[] args) throws IOException {
        StaticFileServer server = new StaticFileServer(new File(args[0]),
                args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("theme server: " + server.getBaseUrl());
    }
}
