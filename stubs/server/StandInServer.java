/*
 * StandInServer: the stand-in for the app's servers. It is not the real service: a small JDK-only
 * HTTPS server on 127.0.0.1:443 that answers, for every host named in stubs/server/hosts, the
 * routes the app calls, so that the app runs here (see README, "The stand-in for the app's servers").
 *
 * - Files under data/<host>/<path> are served on GET. A GET for <dir>/<name>.zip where only the
 *   folder <dir>/<name>/ exists is answered with a zip of that folder, made on the fly, whose
 *   entries are <name>/<relative path>. A file <name>.png.placeholder ("WIDTHxHEIGHT #RRGGBB")
 *   stands for <name>.png, drawn as a plain solid placeholder when asked for or zipped.
 * - Backups, history and bookmarks sent by a customer are kept under <runtime dir>/state.
 * - The paths listed in <runtime dir>/state/unsized, one a line (a test writes it), are answered
 *   without their length, chunked, as servers that stream their answers do.
 * - Sign-in (login, reset password) is a plain stand-in with one known account. Receipt
 *   verification, serial/voucher availability, voucher registration and group entitlement are
 *   licence and billing checks: they always answer "not purchased" or refuse.
 *
 * Run from the project root: java stubs/server/StandInServer.java [stubs/server] [target/stand-in-server]
 * It logs each request to <runtime dir>/server.log. It makes <runtime dir>/keystore.p12 (password
 * "stand-in") with keytool, naming every host of the hosts file, when the key is missing or older
 * than that file; the tests trust that key and resolve the hosts through the hosts file.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    static final String PASSWORD = "stand-in";
    /** The known account of the sign-in stand-in: email -> password, customer id. */
    static final Map<String, String[]> ACCOUNTS = Map.of("reader@example.com", new String[] {"secret", "1001"});
    /** Other names of one served file (the licence page is one text under three addresses). */
    static final Map<String, String> ALIASES = Map.of(
            "cdn.example/images/license_agreement/", "s3.amazonaws.com/cdn.example/images/LoneStar/license_agreement/",
            "cdn.app-assets.example/license_agreement/", "s3.amazonaws.com/cdn.example/images/LoneStar/license_agreement/");
    /** purchaseInformation ErrorCode values this stand-in sends; SUCCESS is never sent. */
    static final int PRODUCT_NOT_ASSIGNED = 1, VOUCHER_NOT_VALID = 3;

    static Path data, state;

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Path home = Path.of(args.length > 0 ? args[0] : "stubs/server");
        Path runtime = Path.of(args.length > 1 ? args[1] : "target/stand-in-server");
        data = home.resolve("data");
        state = runtime.resolve("state");
        Files.createDirectories(runtime);
        System.setOut(new PrintStream(new FileOutputStream(runtime.resolve("server.log").toFile(), true), true, StandardCharsets.UTF_8));
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext(home.resolve("hosts"), runtime.resolve("keystore.p12"))));
        server.createContext("/", StandInServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("stand-in server on https://127.0.0.1:443, data " + data + ", state " + state);
    }

    /** Makes the key with keytool when it is missing or older than the hosts file, then loads it. */
    static SSLContext sslContext(Path hosts, Path keyStore) throws Exception {
        if (!Files.exists(keyStore) || Files.getLastModifiedTime(keyStore).compareTo(Files.getLastModifiedTime(hosts)) < 0) {
            Files.deleteIfExists(keyStore);
            String names = Files.readAllLines(hosts).stream().map(l -> l.replaceAll("#.*", "").trim())
                    .filter(l -> !l.isEmpty()).flatMap(l -> Stream.of(l.split("\\s+")).skip(1))
                    .map(h -> "dns:" + h).collect(Collectors.joining(","));
            Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keystore", keyStore.toString(), "-storetype", "PKCS12", "-storepass", PASSWORD,
                    "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=stand-in server", "-ext", "SAN=" + names)
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(keyStore.resolveSibling("server.log").toFile())).start();
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println(ex.getRequestMethod() + " https://" + host + ex.getRequestURI());
            try {
                route(ex, ex.getRequestMethod() + " " + host + path, query(ex.getRequestURI().getRawQuery()), body);
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
                json(ex, 400, Map.of("status", "failure", "message", "Bad request: " + e.getMessage()));
            }
        }
    }

    static void route(HttpExchange ex, String request, Map<String, String> query, String body) throws IOException {
        switch (request) {
            // group entitlement is a licence check: no group for anyone (all GroupApiResponse fields absent)
            case "GET apps.example/api/groupdetails/" -> json(ex, 200, Map.of());
            case "POST groups.example/api/login/" -> login(ex, object(body));
            case "POST accounts.example/api/resetpasswordlink/" -> {
                boolean known = ACCOUNTS.containsKey(String.valueOf(object(body).get("Email")).toLowerCase());
                json(ex, known ? 200 : 404, Map.of("status", known ? "success" : "failure", "message", known
                        ? "A link to reset your password has been sent to your email." : "No account uses this email."));
            }
            // receipt verification is a billing check: never purchased
            case "POST apps.example/api/receipt/" -> json(ex, 200, Map.of("status", "failure", "code", "0",
                    "message", "No active purchase was found.", "Data", List.of()));
            // voucher registration is a licence check: always refused
            case "POST accounts.example/api/registerVoucher" -> json(ex, 400, Map.of("status", "failure",
                    "message", "This voucher cannot be registered."));
            case "POST catalogapi.example/api/v2/purchaseInformation" -> purchaseInformation(ex, object(body));
            case "GET catalogapi.example/api/catalog/checkUpdate" -> json(ex, 200, Map.of("status", "success",
                    "data", catalogNewerThan(query.get("timestamp")) ? "True" : "False"));
            case "GET catalogapi.example/api/catalog/contents" -> file(ex, data.resolve("catalogapi.example/api/catalog/contents.json"));
            case "POST groupapi.example/api/publishedData" -> {
                String customer = id(object(body).get("CustomerId"));
                file(ex, data.resolve("groupapi.example/api/publishedData/" + customer + ".json"));
            }
            case "POST api.backup.example/api/v1.0/uploadBackup" -> {
                write(state.resolve("backups/" + id(object(body).get("customer_id")) + ".json"), body);
                json(ex, 200, Map.of("status", "success"));
            }
            case "POST sync.example/api/v1/backupHistory" -> {
                write(state.resolve("history/" + id(object(body).get("customerId")) + ".json"), body);
                json(ex, 200, Map.of("status", "success"));
            }
            case "GET sync.example/api/v1/restoreHistory" -> restoreHistory(ex, id(query.get("customerId")));
            default -> {
                String backup = request.replaceFirst("^GET api\\.backup\\.example/api/v1\\.0/(check|download)Backup/", "");
                if (!backup.equals(request)) {
                    Path stored = state.resolve("backups/" + id(backup) + ".json");
                    if (request.contains("/checkBackup/")) {
                        json(ex, 200, Map.of("status", Files.exists(stored) ? "success" : "failure"));
                    } else if (Files.exists(stored)) {
                        send(ex, 200, "application/json", Files.readAllBytes(stored));
                    } else {
                        json(ex, 404, Map.of("status", "failure", "message", "No backup is stored."));
                    }
                } else if (request.startsWith("GET ")) {
                    String target = request.substring(4);
                    for (Map.Entry<String, String> alias : ALIASES.entrySet()) {
                        if (target.startsWith(alias.getKey())) target = alias.getValue() + target.substring(alias.getKey().length());
                    }
                    Path file = data.resolve(target).normalize();
                    if (!file.startsWith(data.normalize())) throw new IllegalArgumentException(target);
                    file(ex, file);
                } else {
                    json(ex, 404, Map.of("status", "failure", "message", "Not found"));
                }
            }
        }
    }

    static void login(HttpExchange ex, Map<String, Object> credentials) throws IOException {
        String[] account = ACCOUNTS.get(String.valueOf(credentials.get("Email")).toLowerCase());
        if (account == null || !account[0].equals(credentials.get("password"))) {
            json(ex, 401, Map.of("status", "failure", "message", "The email or password is not correct."));
            return;
        }
        Map<String, Object> profile = object(Files.readString(data.resolve("groupapi.example/api/publishedData/" + account[1] + ".json")));
        Map<String, Object> answer = new LinkedHashMap<>(Map.of("status", "success", "message", "Signed in", "CustomerId", account[1]));
        for (String key : new String[] {"FirstName", "LastName", "Profession"}) answer.put(key, profile.get(key));
        answer.put("Specialty", profile.get("Speciality"));
        json(ex, 200, answer);
    }

    /** Serial-number, in-app and voucher availability is a licence check: nothing is ever assigned. */
    static void purchaseInformation(HttpExchange ex, Map<String, Object> request) throws IOException {
        boolean voucher = "2".equals(id(request.get("RequestType")));
        json(ex, 200, Map.of("ErrorCode", voucher ? VOUCHER_NOT_VALID : PRODUCT_NOT_ASSIGNED,
                "RequestType", voucher ? "2" : "1", "Message", voucher
                        ? "This voucher code is not valid." : "No serial number, voucher or purchase is assigned."));
    }

    /** True when the catalog file changed after the app's timestamp (yyyyMMddHHmmss, America/Chicago). */
    static boolean catalogNewerThan(String timestamp) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setTimeZone(TimeZone.getTimeZone("America/Chicago"));
        long changed = Files.getLastModifiedTime(data.resolve("catalogapi.example/api/catalog/contents.json")).toMillis();
        try {
            return timestamp == null || timestamp.length() != 14 || changed > format.parse(timestamp).getTime();
        } catch (java.text.ParseException e) {
            return true;
        }
    }

    static void restoreHistory(HttpExchange ex, String customer) throws IOException {
        Path stored = state.resolve("history/" + customer + ".json");
        if (!Files.exists(stored)) {
            json(ex, 200, Map.of("status", "failure", "message", "No history or bookmarks are stored."));
            return;
        }
        Map<String, Object> saved = object(Files.readString(stored));
        json(ex, 200, Map.of("status", "success", "data", Map.of(
                "favoriteTopics", list(saved.get("bookmark")), "historyItems", list(saved.get("history")))));
    }

    /** A JSON array given as a string (or as an array), as a list; absent is empty. */
    static Object list(Object value) {
        return value instanceof String text && !text.isBlank() ? Json.parse(text) : value == null || value instanceof String ? List.of() : value;
    }

    /** A customer id as a file name: digits, letters and a few signs only. */
    static String id(Object value) {
        String id = value instanceof BigDecimal number ? number.toPlainString() : String.valueOf(value);
        if (!id.matches("[A-Za-z0-9_@.-]+") || id.startsWith(".")) throw new IllegalArgumentException("bad id " + id);
        return id;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> object(String body) {
        return (Map<String, Object>) Json.parse(body);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    static synchronized void write(Path file, String body) throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, body);
    }

    static void json(HttpExchange ex, int code, Object answer) throws IOException {
        send(ex, code, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** A data file, a folder zipped on the fly, or a drawn placeholder; 404 when none is there. */
    static void file(HttpExchange ex, Path file) throws IOException {
        String name = file.getFileName().toString();
        Path folder = file.resolveSibling(name.replaceFirst("\\.zip$", ""));
        byte[] bytes = Files.isRegularFile(file) ? Files.readAllBytes(file)
                : Files.exists(Path.of(file + ".placeholder")) ? placeholder(Path.of(file + ".placeholder"))
                : name.endsWith(".zip") && Files.isDirectory(folder) ? zip(folder) : null;
        if (bytes == null) {
            json(ex, 404, Map.of("status", "failure", "message", "Not found"));
            return;
        }
        String type = name.endsWith(".json") ? "application/json" : name.matches(".*\\.html?") ? "text/html; charset=utf-8"
                : name.endsWith(".zip") ? "application/zip" : name.endsWith(".png") ? "image/png"
                : name.matches(".*\\.(manifest|txt)") ? "text/plain" : "application/octet-stream";
        send(ex, 200, type, bytes);
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        Path unsized = state.resolve("unsized");
        boolean chunked = Files.exists(unsized) && Files.readAllLines(unsized).contains(ex.getRequestURI().getPath());
        ex.sendResponseHeaders(code, chunked ? 0 : bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
    }

    static byte[] zip(Path folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> walk = Files.walk(folder)) {
            for (Path path : walk.sorted().collect(Collectors.toList())) {
                String name = folder.getFileName() + "/" + folder.relativize(path).toString().replace('\\', '/');
                boolean isPlaceholder = name.endsWith(".png.placeholder");
                ZipEntry entry = new ZipEntry(Files.isDirectory(path) ? name.replaceFirst("/?$", "/")
                        : isPlaceholder ? name.substring(0, name.length() - ".placeholder".length()) : name);
                entry.setTime(Files.getLastModifiedTime(path).toMillis());
                zip.putNextEntry(entry);
                if (!Files.isDirectory(path)) zip.write(isPlaceholder ? placeholder(path) : Files.readAllBytes(path));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** A PNG of one solid colour, from a text "WIDTHxHEIGHT #RRGGBB". */
    static byte[] placeholder(Path description) throws IOException {
        String[] words = Files.readString(description).trim().split("[x\\s]+");
        BufferedImage image = new BufferedImage(Integer.parseInt(words[0]), Integer.parseInt(words[1]), BufferedImage.TYPE_INT_RGB);
        var graphics = image.createGraphics();
        graphics.setColor(Color.decode(words[2]));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** Just enough JSON: objects, arrays, strings, numbers (BigDecimal), true, false, null. */
    static final class Json {
        final String text;
        int at;

        Json(String text) {
            this.text = text;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            if (json.skip() != text.length()) throw new IllegalArgumentException("text after the JSON value");
            return value;
        }

        int skip() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) at++;
            return at;
        }

        char next() {
            skip();
            if (at >= text.length()) throw new IllegalArgumentException("JSON ends early");
            return text.charAt(at++);
        }

        Object value() {
            char c = next();
            if (c == '{' || c == '[') {
                Map<String, Object> object = new LinkedHashMap<>();
                List<Object> array = new ArrayList<>();
                char close = c == '{' ? '}' : ']';
                if (skip() < text.length() && text.charAt(at) == close) {
                    at++;
                } else {
                    do {
                        if (close == '}') {
                            if (next() != '"') throw new IllegalArgumentException("key expected at " + at);
                            String key = string();
                            if (next() != ':') throw new IllegalArgumentException("':' expected at " + at);
                            object.put(key, value());
                        } else {
                            array.add(value());
                        }
                    } while ((c = next()) == ',');
                    if (c != close) throw new IllegalArgumentException(close + " expected at " + at);
                }
                return close == '}' ? object : array;
            }
            if (c == '"') return string();
            for (Object word : new Object[] {true, false, null}) {
                if (text.startsWith(String.valueOf(word), at - 1)) {
                    at += String.valueOf(word).length() - 1;
                    return word;
                }
            }
            int start = --at;
            while (at < text.length() && "+-0123456789.eE".indexOf(text.charAt(at)) >= 0) at++;
            return new BigDecimal(text.substring(start, at));
        }

        /** A string whose opening quote is already read. */
        String string() {
            StringBuilder out = new StringBuilder();
            for (char c; (c = text.charAt(at++)) != '"'; ) {
                if (c != '\\') {
                    out.append(c);
                } else if ((c = text.charAt(at++)) == 'u') {
                    out.append((char) Integer.parseInt(text.substring(at, at += 4), 16));
                } else {
                    out.append(switch (c) { case 'n' -> '\n'; case 't' -> '\t'; case 'r' -> '\r'; case 'b' -> '\b'; case 'f' -> '\f'; default -> c; });
                }
            }
            return out.toString();
        }

        static String write(Object value) {
            if (value instanceof Map<?, ?> map) {
                return map.entrySet().stream().map(e -> write(String.valueOf(e.getKey())) + ":" + write(e.getValue()))
                        .collect(Collectors.joining(",", "{", "}"));
            }
            if (value instanceof List<?> list) return list.stream().map(Json::write).collect(Collectors.joining(",", "[", "]"));
            if (!(value instanceof String text)) return String.valueOf(value);
            StringBuilder out = new StringBuilder("\"");
            for (char c : text.toCharArray()) {
                out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
            return out.append('"').toString();
        }
    }
}
