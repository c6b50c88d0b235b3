/*
 * Turns one HttpExchange into a Req. The path loses its /api/ prefix and trailing slashes, and
 * becomes "" without that prefix. The token comes from a case-insensitive "Bearer " Authorization
 * header. The query string is decoded, and the body is read as multipart parts split on the
 * boundary: named fields go into form and parts with a filename go into parts. Any other non-empty
 * body is decoded as URL-encoded fields into form.
 */
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One request as the handlers see it: verb, path below /api/, bearer token, form/query fields, file parts. */
final class Req {
    record Part(String filename, String type, byte[] data) {}

    final String method;
    final String path;
    final String token;
    final Map<String, String> form = new HashMap<>();
    final Map<String, String> query = new HashMap<>();
    final Map<String, Part> parts = new HashMap<>();
    /** The numeric path segment, when the route has one (e.g. support/7). */
    int id;

    private Req(String method, String path, String token) {
        this.method = method;
        this.path = path;
        this.token = token;
    }

    static Req read(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        path = path.startsWith("/api/") ? path.substring(5) : "";
        while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : null;
        Req r = new Req(ex.getRequestMethod().toUpperCase(), path, token);
        decode(ex.getRequestURI().getRawQuery(), r.query);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) r.multipart(body, m.group(1));
        } else if (body.length > 0) {
            decode(new String(body, StandardCharsets.UTF_8), r.form);
        }
        return r;
    }

    /** A form field, "" when absent. */
    String f(String key) {
        return form.getOrDefault(key, "");
    }

    String q(String key) {
        return query.getOrDefault(key, "");
    }

    private static void decode(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void multipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, blank, start);
            int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.ISO_8859_1);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = header(head, "(?i);\\s*name=\"([^\"]*)\"");
            String filename = header(head, "(?i);\\s*filename=\"([^\"]*)\"");
            if (name != null && filename == null) form.put(name, new String(data, StandardCharsets.UTF_8));
            else if (name != null) parts.put(name, new Part(filename, header(head, "(?im)^content-type:\\s*(\\S+)"), data));
            pos = next;
        }
    }

    private static String header(String head, String regex) {
        Matcher m = Pattern.compile(regex).matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
