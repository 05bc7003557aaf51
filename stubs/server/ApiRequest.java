// Part of the backend stand-in (see Server): one request's parameters and signed-in user.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The parameters of a request: the query string merged with the body, which may be JSON, a form,
 * or multipart (text parts become parameters, file parts are kept as bytes in {@link #files}).
 */
public class ApiRequest {
    public final Server server;
    public final JSONObject params = new JSONObject();
    public final Map<String, byte[]> files = new HashMap<>();
    /** Every value of each multipart text part, in order (a name such as "input[]" may repeat). */
    public final Map<String, List<String>> lists = new HashMap<>();
    private String headerToken;

    ApiRequest(Server server) {
        this.server = server;
    }

    static ApiRequest read(Server server, HttpExchange exchange) throws IOException {
        ApiRequest request = new ApiRequest(server);
        request.headerToken = exchange.getRequestHeaders().getFirst("user_token");
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null)
            request.putForm(query);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (body.length == 0) {
            return request;
        } else if (type.startsWith("multipart/")) {
            request.putMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            request.putForm(new String(body, StandardCharsets.UTF_8));
        } else {
            Object json = JSON.parse(new String(body, StandardCharsets.UTF_8));
            if (json instanceof JSONObject)
                request.params.putAll((JSONObject) json);
        }
        return request;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void putForm(String form) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(key, value);
        }
    }

    private void putMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0)
                continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n"))
                value = value.substring(0, value.length() - 2);
            String name = attribute(head, "name");
            if (name == null)
                continue;
            if (attribute(head, "filename") != null)
                files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            else {
                String field = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                params.put(name, field);
                lists.computeIfAbsent(name, k -> new ArrayList<>()).add(field);
            }
        }
    }

    private static String attribute(String head, String name) {
        int i = head.indexOf(" " + name + "=\"");
        if (i < 0)
            i = head.indexOf(";" + name + "=\"");
        if (i < 0)
            return null;
        int start = i + name.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    /** The parameter as text, "" when absent. */
    public String get(String name) {
        String value = params.getString(name);
        return value == null ? "" : value.trim();
    }

    /** The parameter, which must not be empty. */
    public String require(String name, String message) throws ApiError {
        String value = get(name);
        if (value.isEmpty())
            throw new ApiError(message);
        return value;
    }

    /** The user the token names, or null when it names none. */
    public JSONObject userOrNull() {
        String token = get("user_token");
        if (token.isEmpty() && headerToken != null)
            token = headerToken;
        return server.store.userByToken(token);
    }

    /** The signed-in user; an ApiError (code 2) when the token names none. */
    public JSONObject user() throws ApiError {
        JSONObject user = userOrNull();
        if (user == null)
            throw new ApiError(Server.CODE_LOGIN, "请先登录");
        return user;
    }
}
