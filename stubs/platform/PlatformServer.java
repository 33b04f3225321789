/*
 * Stand-in for the platform's sign-in and payment server (every path under SdkConfig.getBaseUrl()):
 * a small HTTP server on 127.0.0.1 that the console and the tests start, the SDK pointed at it with
 * SdkConfig.getInstance().setHost(server.host()). It decodes the bodies RequestBuilder writes,
 * answers each endpoint through PlatformState and serves the pages and images its replies point
 * to. One line a request goes to stdout, and so does each verify code (where an SMS or mail would
 * go).
 */
package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlatformServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final PlatformState state;
    private final Map<String, Integer> answered = new ConcurrentHashMap<>();

    private PlatformServer(HttpServer server) {
        this.server = server;
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "platform-server");
            t.setDaemon(true);
            return t;
        });
        this.state = new PlatformState("http://" + host(server) + "/");
        server.setExecutor(executor);
        server.createContext("/", new Dispatcher());
    }

    /** Binds 127.0.0.1 on a free port and starts answering. */
    public static PlatformServer start() {
        try {
            PlatformServer platform = new PlatformServer(
                    HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
            platform.server.start();
            System.out.println("[platform] listening on " + platform.host());
            return platform;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "127.0.0.1:PORT", the value for SdkConfig.setHost. */
    public String host() {
        return host(server);
    }

    private static String host(HttpServer server) {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last verify code sent to this mobile number or mail address, or null. */
    public String lastCode(String mobileOrMail) {
        return state.lastCode(mobileOrMail);
    }

    /** The Google Play app public key (base64 X.509) that pay/googlepayinitiate hands out. */
    public void setPlayPublicKey(String base64X509) {
        state.setPlayPublicKey(base64X509);
    }

    /** How many POSTs to this path the server has answered so far. */
    public int answered(String path) {
        return answered.getOrDefault(path, 0);
    }

    /** Forgets every session, as a server restart would: the next session call gets 20004. */
    public void dropSessions() {
        state.dropSessions();
    }

    /** The isShow flag of member/logoutentry ("1" by default: the exit image and link). */
    public void setExitShow(String isShow) {
        state.exitShow = isShow;
    }

    /** The isShow flag of member/suspensionballs ("1" by default: the floating ball). */
    public void setBallShow(String isShow) {
        state.ballShow = isShow;
    }

    /**
     * Undoes RequestBuilder: strip the spaces of its Base64, decode, split "sig=…&k=v&…". Values
     * are not URL-encoded, so a piece that does not start with "name=" belongs to the value before
     * it (a value holding '&').
     */
    static Map<String, String> decodeBody(byte[] raw) {
        String text = new String(raw, StandardCharsets.ISO_8859_1).replaceAll("\\s", "");
        String plain = new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
        Map<String, String> params = new LinkedHashMap<String, String>();
        String lastKey = null;
        for (String piece : plain.split("&", -1)) {
            int eq = piece.indexOf('=');
            if (eq > 0 && piece.substring(0, eq).matches("[A-Za-z]\\w*")) {
                lastKey = piece.substring(0, eq);
                params.put(lastKey, piece.substring(eq + 1));
            } else if (lastKey != null) {
                params.put(lastKey, params.get(lastKey) + "&" + piece);
            }
        }
        return params;
    }

    private static Map<String, String> decodeQuery(String query) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private class Dispatcher implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Pages.Page page;
            String outcome;
            try {
                if ("POST".equals(method)) {
                    Map<String, String> params;
                    try {
                        params = decodeBody(readAll(exchange.getRequestBody()));
                    } catch (IllegalArgumentException e) {
                        params = null;
                    }
                    PlatformState.Reply reply = params == null ? null : state.post(path, params);
                    answered.merge(path, 1, Integer::sum);
                    if (reply == null) {
                        page = Pages.notFound();
                        outcome = "HTTP " + page.status;
                    } else {
                        page = new Pages.Page(200, "application/json; charset=utf-8",
                                reply.toJson().getBytes(StandardCharsets.UTF_8));
                        outcome = String.valueOf(reply.code);
                    }
                } else {
                    page = state.get(path, decodeQuery(exchange.getRequestURI().getRawQuery()));
                    outcome = String.valueOf(page.status);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                page = new Pages.Page(500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
                outcome = "HTTP 500";
            }
            System.out.println("[platform] " + method + " " + path + " -> " + outcome);
            exchange.getResponseHeaders().set("Content-Type", page.type);
            exchange.sendResponseHeaders(page.status, page.body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(page.body);
            out.close();
        }
    }
}
