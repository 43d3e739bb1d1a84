/*
 * Stand-in for the app backend at the base_url resource, which can't be had here: a small HTTP
 * server on this machine, JDK only. GET of a path answers the file at that path under the data
 * folder (404 when there is none); POST of a path appends the request body as a line to that file.
 */
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class BackendServer {

    private final HttpServer mServer;

    public BackendServer(final File dataDir, final int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", exchange -> {
            final File file = new File(dataDir, exchange.getRequestURI().getPath());
            byte[] answer = new byte[0];
            int code = 200;
            if ("POST".equals(exchange.getRequestMethod())) {
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file, true)) {
                    exchange.getRequestBody().transferTo(out);
                    out.write('\n');
                }
            } else if (file.isFile()) {
                answer = Files.readAllBytes(file.toPath());
            } else {
                code = 404;
            }
            exchange.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }
}
