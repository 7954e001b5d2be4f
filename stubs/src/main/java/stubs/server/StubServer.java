// Stand-in for the app's backend REST API: a small in-memory server of our own (JDK HttpServer + Gson) that
// does the real work of each endpoint that the app calls. Its reference data is in stubs/data/reference.json.
// Run on its own with `mvn -q compile exec:java` (see README), or inside tests on 127.0.0.1, port 0.
package stubs.server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** What AppUtil.getAuthorization() sends: Basic auth of the API user. */
    static final String AUTHORIZATION = "Basic "
            + Base64.getEncoder().encodeToString("YOUR_API_USERNAME:YOUR_API_PASSWORD".getBytes(StandardCharsets.UTF_8));

    public interface Handler {
        Object handle(Request request) throws IOException;
    }

    /** An answer sent as it is, with its content type (a stored image, a page). */
    public static class Raw {
        final String contentType;
        final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** Thrown by a handler to answer with another HTTP status than 200. */
    public static class HttpError extends RuntimeException {
        final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** Thrown by a handler to answer 200 with {"status":"error","message":...}, as the API does. */
    public static class ErrorAnswer extends RuntimeException {
        public ErrorAnswer(String message) {
            super(message);
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** Paths served without the Authorization header (the app sends none for them). */
    private final Set<String> openPaths = ConcurrentHashMap.newKeySet();
    final JsonObject data;
    public final Accounts accounts;
    public final Profiles profiles;
    public final Home home;
    public final Doctors doctors;
    public final Consultations consultations;
    public final Records records;
    public final Wallet wallet;
    public final Content content;
    public final Calls calls;

    public StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubs/reference.json")) {
            data = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        accounts = new Accounts(this);
        profiles = new Profiles(this);
        home = new Home(this);
        doctors = new Doctors(this);
        consultations = new Consultations(this);
        records = new Records(this);
        wallet = new Wallet(this);
        content = new Content(this);
        calls = new Calls(this);
        new Admin(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base URL that the app's ApiClient takes. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Routes "/api/v2/" + name to the handler. */
    void route(String name, Handler handler) {
        routes.put("/api/v2/" + name, handler);
    }

    void routePath(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Routes a path that is served without the Authorization header. */
    void routeOpen(String path, Handler handler) {
        routes.put(path, handler);
        openPaths.add(path);
    }

    /**
     * The address of a file under stubs/data (e.g. "files/bank.png"), which the server then serves without the
     * Authorization header; "" for an empty or missing name.
     */
    String fileUrl(String name) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        routeOpen("/" + name, request -> {
            try (InputStream in = StubServer.class.getResourceAsStream("/stubs/" + name)) {
                if (in == null) {
                    throw new HttpError(HttpURLConnection.HTTP_NOT_FOUND, "Not found");
                }
                return new Raw(name.endsWith(".png") ? "image/png" : "application/octet-stream", in.readAllBytes());
            }
        });
        return getBaseUrl() + name;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = HttpURLConnection.HTTP_OK;
        byte[] body;
        try {
            Request request = new Request(exchange);
            Handler handler = routes.get(exchange.getRequestURI().getPath());
            if (handler == null) {
                throw new HttpError(HttpURLConnection.HTTP_NOT_FOUND, "Not found");
            }
            if (!openPaths.contains(exchange.getRequestURI().getPath())
                    && !AUTHORIZATION.equals(request.header("Authorization"))) {
                throw new HttpError(HttpURLConnection.HTTP_UNAUTHORIZED, "Unauthorized");
            }
            Object answer;
            synchronized (this) {
                try {
                    answer = handler.handle(request);
                } catch (ErrorAnswer e) {
                    answer = error(e.getMessage());
                }
            }
            if (answer instanceof Raw) {
                body = ((Raw) answer).bytes;
                exchange.getResponseHeaders().add("Content-Type", ((Raw) answer).contentType);
            } else {
                body = (answer instanceof byte[]) ? (byte[]) answer : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type",
                        answer instanceof byte[] ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
            }
        } catch (HttpError e) {
            status = e.status;
            body = GSON.toJson(error(e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = HttpURLConnection.HTTP_INTERNAL_ERROR;
            body = GSON.toJson(error(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A JSON object from key, value pairs, in order. */
    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** A number in a request's text, or 0 when it is not one. */
    static int intOrZero(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A string field of the reference data, or null when it is absent or null. */
    static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static Map<String, Object> success(String message, Object... keyValues) {
        Map<String, Object> map = obj("status", "success", "message", message);
        map.putAll(obj(keyValues));
        return map;
    }

    static Map<String, Object> error(String message) {
        return obj("status", "error", "message", message);
    }

    /** One request: its headers (any case), and its form, multipart or query fields. */
    public static class Request {
        private final Map<String, String> headers = new HashMap<>();
        final Map<String, String> fields = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        Request(HttpExchange exchange) throws IOException {
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            parseForm(exchange.getRequestURI().getRawQuery());
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(buffer);
            String contentType = header("Content-Type");
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(buffer.toString(StandardCharsets.UTF_8));
            } else if (contentType.startsWith("multipart/form-data")) {
                Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
                if (boundary.find()) {
                    parseMultipart(buffer.toByteArray(), boundary.group(1));
                }
            }
        }

        /** multipart/form-data: parts with a filename go into files, the others into fields. */
        private void parseMultipart(byte[] body, String boundary) {
            // ISO-8859-1 maps each byte to one char, so the text's indexes are the body's.
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String delimiter = "\r\n--" + boundary;
            int start = text.indexOf(delimiter.substring(2));
            while (start >= 0 && !text.startsWith("--", start + delimiter.length() - 2)) {
                int headersStart = start + delimiter.length();
                int headersEnd = text.indexOf("\r\n\r\n", headersStart);
                int end = text.indexOf(delimiter, headersStart);
                if (headersEnd < 0 || end < headersEnd) {
                    return;
                }
                String partHeaders = text.substring(headersStart, headersEnd);
                byte[] content = text.substring(headersEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1);
                Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(partHeaders);
                if (name.find()) {
                    if (partHeaders.contains("filename=")) {
                        files.put(name.group(1), content);
                    } else {
                        fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
                start = end + 2;
            }
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        /** A header's value, or "" when it was not sent. */
        public String header(String name) {
            return headers.getOrDefault(name.toLowerCase(), "");
        }

        public int intHeader(String name) {
            try {
                return Integer.parseInt(header(name).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** A form field's value, or "" when it was not sent. */
        public String field(String name) {
            return fields.getOrDefault(name, "");
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = new StubServer(port);
        System.out.println("Stub API server on " + server.getBaseUrl() + " (codes it texts are printed here)");
        server.accounts.printOutbox = true;
    }
}
