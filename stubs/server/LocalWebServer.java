// Stand-in for the web servers the app calls (maps.googleapis.com and the like), which can't be reached here.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small HTTP server on a free loopback port. Each web API adds its paths with
 * {@link #answer(String, Answer)} (see {@link PlacesWebApi}); the app is pointed at {@link #getBase()}
 * through the setting its code reads. Any method (GET or POST) is answered the same way; an unknown
 * path gets 404.
 */
public class LocalWebServer {

    /** The answer of one path, from the request's query parameters. */
    public interface Answer {
        Response answer(Map<String, String> pQuery) throws IOException;
    }

    public static class Response {
        final int mStatus;
        final String mType;
        final byte[] mBody;

        public Response(int pStatus, String pType, byte[] pBody) {
            mStatus = pStatus;
            mType = pType;
            mBody = pBody;
        }

        public static Response json(Object pJson) {
            return new Response(200, "application/json; charset=UTF-8", pJson.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpServer mServer;

    public LocalWebServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.start();
    }

    /** For example http://127.0.0.1:40123 */
    public String getBase() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public LocalWebServer answer(String pPath, final Answer pAnswer) {
        mServer.createContext(pPath, new HttpHandler() {
            @Override
            public void handle(HttpExchange pExchange) throws IOException {
                Response response;
                try {
                    response = pAnswer.answer(query(pExchange.getRequestURI().getRawQuery()));
                } catch (RuntimeException | IOException e) {
                    response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
                pExchange.getResponseHeaders().set("Content-Type", response.mType);
                // a fixed length gives a Content-Length header, not a chunked body (-1: no body)
                pExchange.sendResponseHeaders(response.mStatus, response.mBody.length == 0 ? -1 : response.mBody.length);
                try (OutputStream out = pExchange.getResponseBody()) {
                    out.write(response.mBody);
                }
            }
        });
        return this;
    }

    /** The rows of a tab-separated data file, each split into its columns; blank and '#' lines are skipped. */
    public static List<String[]> readRows(File pFile) throws IOException {
        List<String[]> rows = new ArrayList<String[]>();
        for (String line : Files.readAllLines(pFile.toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\t", -1));
            }
        }
        return rows;
    }

    public void stop() {
        mServer.stop(0);
    }

    private static Map<String, String> query(String pRawQuery) {
        Map<String, String> result = new HashMap<String, String>();
        if (pRawQuery != null) {
            for (String pair : pRawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                result.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return result;
    }
}
