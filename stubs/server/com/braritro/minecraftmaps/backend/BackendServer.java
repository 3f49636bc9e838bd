/*
 * Replacement for the app's own config and data servers, which can't be had here: a small HTTP
 * server that serves the files of one folder (stubs/backend) on 127.0.0.1, at a free port.
 * It is not part of the app; the tests and the README's start run it.
 */
package com.braritro.minecraftmaps.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class BackendServer {

    final HttpServer server;

    /** Serves Root: GET /a/b answers Root/a/b, or 404 where no such file is. */
    public BackendServer(final File Root) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final String RootPath = Root.getCanonicalPath() + File.separator;
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(Root, exchange.getRequestURI().getPath());
                boolean found = file.isFile() && file.getCanonicalPath().startsWith(RootPath);
                byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
                exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    /** The address of a folder under the root, ending with "/". */
    public String Url(String Folder) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + Folder + "/";
    }

    public void Stop() {
        server.stop(0);
    }
}
