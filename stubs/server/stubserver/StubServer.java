// Stand-in server: answers, on this machine, for every host the app calls (stubs/hosts maps
// them to 127.0.0.1). It runs in its own JVM: plain HTTP on ports 80 and 8012, HTTPS on 443
// with the certificate in stubs/tls. Routes are keyed by host and path ("*" matches any host),
// then by host and path prefix.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** One request as the routes see it. */
    public static final class Call {
        public String host;
        public String path;
        public String method;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public String remoteAddress;

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** What a route answers. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final String location;

        Reply(int status, String type, byte[] body, String location) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.location = location;
        }

        public static Reply text(String type, String body) {
            return new Reply(200, type, body.getBytes(StandardCharsets.UTF_8), null);
        }

        public static Reply bytes(String type, byte[] body) {
            return new Reply(200, type, body, null);
        }

        public static Reply redirect(String location) {
            return new Reply(302, "text/plain", new byte[0], location);
        }

        public static Reply notFound() {
            return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
        }
    }

    public interface Route {
        Reply handle(Call call) throws Exception;
    }

    private static final Map<String, Route> routes = new ConcurrentHashMap<>();
    private static final Map<String, Route> prefixRoutes = new ConcurrentHashMap<>();
    /** Requests per host and scheme ("host https"), for the tests. */
    static final Map<String, Integer> calls = new ConcurrentHashMap<>();

    public static Path dataDir = Paths.get("stubs/server/data");

    public static void route(String host, String path, Route route) {
        routes.put(host + path, route);
    }

    public static void routePrefix(String host, String prefix, Route route) {
        prefixRoutes.put(host + prefix, route);
    }

    public static byte[] data(String name) throws java.io.IOException {
        return Files.readAllBytes(dataDir.resolve(name));
    }

    /** A JSON data file, parsed. */
    public static JsonElement dataJson(String name) throws java.io.IOException {
        return new JsonParser().parse(new String(data(name), StandardCharsets.UTF_8));
    }

    static void registerRoutes() {
        Route config = call -> Reply.text("text/plain; charset=utf-8",
                new String(data("yysp_config.json"), StandardCharsets.UTF_8));
        for (String host : new String[]{"config-host.example", "data.config-server.example",
                "ad-config.example", "data.appconfig.example", "data.content-host.example"}) {
            route(host, "/mp/yysp_config.txt", config);
        }
        for (String host : new String[]{"uc.appserver.example", "share.appserver.example"}) {
            Commands.route(host, "/cmd.jsp");
        }
        Commands.route("share.appserver.example", "/vod.jsp");
        AccountCommands.register();
        AccountTabCommands.register();
        CmsRoutes.register();
        AdServer.register();
        AdminRoutes.register();
        // The update APK that the config's codeurl names: placeholder bytes (64 KB).
        route("data.content-host.example", "/apk/update.apk", call -> Reply.bytes(
                "application/vnd.android.package-archive", new byte[64 * 1024]));
        ChannelCommands.register();
        ExchangeCommands.register();
        TaskCommands.register();
        // The IP lookup answers the caller's own address, in the script form of the real service.
        route("pv.sohu.com", "/cityjson", call -> Reply.text("text/javascript; charset=utf-8",
                "var returnCitySN = {\"cip\": \"" + call.remoteAddress + "\"};"));
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            dataDir = Paths.get(args[0]);
        }
        registerRoutes();
        InetSocketAddress local = new InetSocketAddress("127.0.0.1", 80);
        HttpServer http = HttpServer.create(local, 50);
        HttpServer ads = HttpServer.create(new InetSocketAddress("127.0.0.1", 8012), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        // HTTPS presents the certificate from the local PKCS12 file, not the real hosts'
        // certificates, so a TLS client completes the handshake only if it trusts that
        // certificate.
        https.setHttpsConfigurator(new HttpsConfigurator(tls(dataDir.resolve("../../tls/server.p12"))));
        for (HttpServer server : new HttpServer[]{http, ads, https}) {
            server.createContext("/", StubServer::serve);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.out.println("stub server ready");
    }

    private static SSLContext tls(Path keyStore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore.toFile())) {
            ks.load(in, "stubpass".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "stubpass".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpExchange exchange) {
        try {
            Call call = read(exchange);
            calls.merge(call.host + (exchange instanceof HttpsExchange ? " https" : " http"), 1, Integer::sum);
            Route route = routes.get(call.host + call.path);
            if (route == null) {
                route = routes.get("*" + call.path);
            }
            for (Map.Entry<String, Route> prefix : prefixRoutes.entrySet()) {
                String key = prefix.getKey();
                String host = key.substring(0, key.indexOf('/'));
                if (route == null && (host.equals("*") || host.equals(call.host))
                        && call.path.startsWith(key.substring(host.length()))) {
                    route = prefix.getValue();
                }
            }
            Reply reply = route == null ? Reply.notFound() : route.handle(call);
            if (reply.location != null) {
                exchange.getResponseHeaders().set("Location", reply.location);
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    private static Call read(HttpExchange exchange) throws Exception {
        Call call = new Call();
        String host = exchange.getRequestHeaders().getFirst("Host");
        call.host = host == null ? "" : host.replaceAll(":\\d+$", "");
        call.path = exchange.getRequestURI().getPath();
        call.method = exchange.getRequestMethod();
        call.remoteAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
        parseForm(exchange.getRequestURI().getRawQuery(), call.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type, call);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), call.params);
        }
        return call;
    }

    static void parseForm(String form, Map<String, String> into) throws Exception {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
