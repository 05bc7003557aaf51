// Stand-in for the app's backend (the server behind ApiUrls / ApiConfig): a small HTTP server on
// 127.0.0.1 with its state in memory, seeded from seed.json beside this file.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Conventions (what the app's client classes send and read):
 * <ul>
 * <li>Every endpoint is a path under the base URL, e.g. "user/login"; GET and POST are the same.
 * Its parameters are the query string merged with the body (JSON, form or multipart).</li>
 * <li>The signed-in user is named by the parameter "user_token" (a header "user_token" also
 * works); {@link ApiRequest#user()} checks it.</li>
 * <li>The answer is the envelope {"code":1,"msg":"...","data":...}; code 1 is success, 0 a
 * refused request ({@link ApiError}), 2 "sign in first". An endpoint whose callers read another
 * shape returns a {@link Raw} object, written as it is.</li>
 * </ul>
 * Each area adds its endpoints in its own small class with a static register(Server) that calls
 * {@link #route}; {@link #start} calls them.
 */
public class Server {
    /** The signed-in check failed. */
    public static final int CODE_LOGIN = 2;

    /** One endpoint: gives the data of the answer, or throws ApiError. */
    public interface Endpoint {
        Object handle(ApiRequest request) throws ApiError;
    }

    /** An answer written as it is, without the envelope: JSON, or bytes of the given type. */
    public static class Raw {
        final Object body;
        final String contentType;

        public Raw(Object body) {
            this(body, "application/json; charset=utf-8");
        }

        public Raw(byte[] body, String contentType) {
            this((Object) body, contentType);
        }

        private Raw(Object body, String contentType) {
            this.body = body;
            this.contentType = contentType;
        }
    }

    /** An answer that is a file: its bytes, sent with the given content type. */
    /** Data plus the msg to send with it. */
    public static class Reply {
        final String msg;
        final Object data;

        public Reply(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    public final Store store;
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    public Server(Store store) {
        this.store = store;
    }

    /** Adds an endpoint at path (no leading slash), e.g. "user/login". */
    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** Starts a server with the seed file on 127.0.0.1:port (0 picks a free port). */
    public static Server start(int port, File seed) throws IOException {
        Server server = new Server(Store.load(seed));
        AccountEndpoints.register(server);
        AppEndpoints.register(server);
        InstallmentEndpoints.register(server);
        ShellEndpoints.register(server);
        ArticleEndpoints.register(server);
        ShopEndpoints.register(server);
        WatermarkEndpoints.register(server);
        CommentEndpoints.register(server);
        CalendarEndpoints.register(server);
        ChatEndpoints.register(server);
        MiscEndpoints.register(server);
        QuestionEndpoints.register(server);
        UserEndpoints.register(server);
        FeedEndpoints.register(server);
        DiscoverEndpoints.register(server);
        VideoEndpoints.register(server);
        server.listen(port);
        return server;
    }

    /** The seed file beside this source (run from the project folder). */
    public static File defaultSeed() {
        return new File("stubs/server/seed.json");
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app is to use, e.g. http://127.0.0.1:8080/. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Endpoint endpoint = routes.get(path);
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        Object body;
        if (endpoint == null) {
            status = 404;
            body = envelope(0, "no such endpoint: " + path, null);
        } else {
            try {
                Object result = endpoint.handle(ApiRequest.read(this, exchange));
                if (result instanceof Raw) {
                    body = ((Raw) result).body;
                    contentType = ((Raw) result).contentType;
                }
                else if (result instanceof Reply)
                    body = envelope(1, ((Reply) result).msg, ((Reply) result).data);
                else
                    body = envelope(1, "成功", result);
            } catch (ApiError e) {
                body = envelope(e.code, e.getMessage(), null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                body = envelope(0, "服务器错误", null);
            }
        }
        byte[] bytes = body instanceof byte[] ? (byte[]) body : (body instanceof String ? (String) body
                : JSON.toJSONString(body, SerializerFeature.WriteMapNullValue)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject envelope(int code, String msg, Object data) {
        JSONObject json = new JSONObject(true);
        json.put("code", code);
        json.put("msg", msg);
        json.put("data", data);
        return json;
    }

    /** java -cp ... server.Server [port [seed.json]]: serves until stopped. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File seed = args.length > 1 ? new File(args[1]) : defaultSeed();
        Server server = start(port, seed);
        System.out.println("[server] serving " + server.baseUrl() + " (seed " + seed + ")");
    }
}
