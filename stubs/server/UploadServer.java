/*
 * Stand-in for the upload server that uploadflowUrl names (not part of this app): a POST to
 * /upload stores its multipart "file" field under DIR and answers {"ok":"<url of the stored
 * file>"}; /files/<name> serves a stored file back; any other path answers 404.
 * Run: java stubs/server/UploadServer.java PORT DIR  (then uploadflowUrl is http://HOST:PORT/upload)
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadServer {
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("uploadflowUrl: http://127.0.0.1:" + server.getAddress().getPort() + "/upload");
    }

    /** Port 0 takes a free port. */
    public static HttpServer start(int port, final File dir) throws IOException {
        dir.mkdirs();
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                File stored = new File(dir, path.substring(path.lastIndexOf('/') + 1));
                if (exchange.getRequestMethod().equals("POST") && path.equals("/upload")) {
                    upload(exchange, dir);
                } else if (path.startsWith("/files/") && stored.isFile()) {
                    send(exchange, 200, Files.readAllBytes(stored.toPath()));
                } else {
                    send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.start();
        return server;
    }

    private static void upload(HttpExchange exchange, File dir) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        byte[] body = exchange.getRequestBody().readAllBytes();
        // ISO-8859-1 maps each byte to one char, so indexes in text are indexes in body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(boundary);
        while (start >= 0) {
            int end = text.indexOf("\r\n" + boundary, start + boundary.length());
            int headEnd = text.indexOf("\r\n\r\n", start);
            if (end < 0 || headEnd < 0) {
                break;
            }
            String head = text.substring(start, headEnd);
            if (head.contains("name=\"file\"")) {
                Matcher name = FILE_NAME.matcher(head);
                File stored = File.createTempFile("upload", "_" + new File(name.find() ? name.group(1) : "file").getName(), dir);
                Files.write(stored.toPath(), Arrays.copyOfRange(body, headEnd + 4, end));
                String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/" + stored.getName();
                send(exchange, 200, ("{\"ok\":\"" + url + "\"}").getBytes(StandardCharsets.UTF_8));
                return;
            }
            start = end + 2;
        }
        send(exchange, 400, "no file field".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
