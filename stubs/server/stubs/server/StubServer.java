/*
 * Stand-in for the app's own service, the host behind Constant.SERVICE_URI_BASE, SERVICE_URI_BASE_EX
 * and SERVICE_V4_URI_BASE. A loopback HTTP server (JDK httpserver) that answers the request paths
 * with JSON in the shapes the response classes parse. State is kept in memory, seeded from
 * stubs/server/seed.json; machine types, sizes and units come from the app's catalogue,
 * src/main/assets/machinetype.json. Sign-in and SMS are stand-ins too: codes are printed on the
 * console.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class StubServer {

    /** One route: reads the request, returns the answer's body (a JSONObject, null or a Raw file). */
    interface Route {
        Object run(Req q) throws Exception;
    }

    /** A request as the route sees it: parameters from the query and the body, files, the user. */
    static final class Req {
        String path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        JSONObject user;

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double d(String k) {
            try {
                return Double.parseDouble(s(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** A field the app Base64-encodes (RequestBase.getBase64), decoded. */
        String b64(String k) {
            return unBase64(s(k));
        }

        String uid() {
            return user.optString("userid");
        }
    }

    /** A non-success answer: result code, message. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Bytes served as they are (images, downloads). */
    static final class Raw {
        final byte[] data;
        final String type;

        Raw(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    public static final int RESULT_OK = 1;
    public static final int RESULT_FAIL = 0;
    public static final int RESULT_TOKEN_EXPIRED = 5;
    /**
     * RESULT_NO_UPDATE and RESULT_NO_USER share the code 101, so a client can only tell them apart
     * by the path that answered: machine/typemenu sends one and machine/idle the other.
     */
    public static final int RESULT_NO_UPDATE = 101;
    public static final int RESULT_NO_USER = 101;

    private static final Object LOCK = new Object();
    private static final Map<String, Route> ROUTES = new HashMap<>();
    /** Paths of HLLRequest subclasses that send no userid/t headers. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("activity", "app/up", "banner/list",
            "commdata/commondata", "user/login", "news/access", "news/list", "news/top", "user/register", "user/pwd",
            "sms/vcode", "machine/typemenu", "weixin/bind", "weixin/wx_login", "user/userpwdlogin", "user/feedback",
            "privatesrc/access"));
    /**
     * Only the first prefix that matches is stripped, so the longer prefixes must come before
     * their shorter forms and "/" must come last. For example, "/v3/hos/p/need/edit" becomes
     * "need/edit"; if "/v3/hos/" came first, the key would be "p/need/edit".
     */
    private static final String[] PREFIXES = {"/v3/hos/p/", "/v3/hos/", "/api/v4.1/p/", "/api/v4.0/m/", "/"};

    private static HttpServer server;
    private static String base;
    private static final Random RANDOM = new Random();

    // ---- state ----
    private static JSONObject seed;
    private static JSONObject catalogue;
    private static final Map<String, JSONObject> users = new LinkedHashMap<>();     // userid -> user (owners too)
    private static final Map<String, JSONObject> machines = new LinkedHashMap<>();  // machine_id -> machine
    private static final Map<String, String> codes = new HashMap<>();               // phone -> sms code
    private static final Map<String, String> tokens = new HashMap<>();              // token -> userid
    private static final Map<String, String> pwds = new HashMap<>();                // userid -> password
    private static final List<JSONObject> needs = new ArrayList<>();
    private static final List<JSONObject> orders = new ArrayList<>();
    private static final List<JSONObject> comments = new ArrayList<>();
    private static final List<JSONObject> contracts = new ArrayList<>();
    private static final List<JSONObject> statements = new ArrayList<>();
    private static final List<JSONObject> sheets = new ArrayList<>();
    private static final List<JSONObject> feedback = new ArrayList<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    private static JSONObject version;
    /**
     * load() never resets seq, so ids and stored file names keep growing across resets and are
     * never handed out twice in one process.
     */
    private static int seq = 100;

    private StubServer() {
    }

    // ==== API for the start and the tests ====

    /** Starts the server on 127.0.0.1 on a free port, once; returns its base URL (http://127.0.0.1:PORT). */
    public static String start() {
        synchronized (LOCK) {
            if (server != null) {
                return base;
            }
            try {
                // Port 0 lets the system pick a free port, so parallel runs do not collide.
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                base = "http://127.0.0.1:" + server.getAddress().getPort();
                if (ROUTES.isEmpty()) {
                    routes();
                }
                // base must be set before this call, because load() puts base in place of "@HOST@"
                // in the seed. reset() calls start() again, which returns at once because server
                // is already set and LOCK is reentrant.
                reset();
                server.createContext("/", StubServer::handle);
                server.start();
                System.out.println("[stub-server] listening on " + base);
                return base;
            } catch (Exception e) {
                // Clearing server lets a later start() try again instead of returning a base that
                // nothing listens on.
                server = null;
                throw new IllegalStateException("stub server did not start", e);
            }
        }
    }

    /**
     * Starts the server if needed and points Constant's three service addresses at it, so that
     * getServiceUri(), getCommonServiceUri() and getV41ServiceUri() resolve here.
     */
    public static String pointAppAtStub() {
        String b = start();
        try {
            // The three fields must be public, static and not final, or Field.set cannot change
            // them.
            String name = "com.cyvinia.tech.project.common.Constant";
            Class<?> c;
            try {
                c = Class.forName(name, true, StubServer.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                c = Class.forName(name, true, Thread.currentThread().getContextClassLoader());
            }
            set(c, "SERVICE_URI_BASE", b + "/v3");
            set(c, "SERVICE_URI_BASE_EX", b);
            set(c, "SERVICE_V4_URI_BASE", b + "/api/v4.0/m");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Constant not found", e);
        }
        return b;
    }

    /** Drops everything the app sent and loads the seed again (users, needs, orders, codes, tokens, files). */
    public static void reset() {
        start();
        synchronized (LOCK) {
            try {
                load();
            } catch (Exception e) {
                throw new IllegalStateException("seed not loaded", e);
            }
        }
    }

    /** The last SMS code made for this phone (as typed, not encoded), or null. */
    public static String smsCode(String phone) {
        synchronized (LOCK) {
            return codes.get(phone);
        }
    }

    /** The feedback that the app sent, oldest first, each as JSON text (content, phone, time). */
    public static List<String> feedback() {
        synchronized (LOCK) {
            List<String> l = new ArrayList<>();
            for (JSONObject f : feedback) {
                l.add(f.toString());
            }
            return l;
        }
    }

    /** Seeds a newer version for app/up with a small file to download; returns the file's URL. */
    public static String seedNewerVersion(String versionName, int versionCode, byte[] apk) {
        return seedNewerVersion(versionName, versionCode, apk, false);
    }

    /** As above; force marks the version as one the app must install. */
    public static String seedNewerVersion(String versionName, int versionCode, byte[] apk, boolean force) {
        start();
        synchronized (LOCK) {
            String name = "update-" + versionCode + ".apk";
            files.put(name, apk);
            version = J("version", versionName, "version_code", versionCode, "content", "新版本 " + versionName,
                    "force", force ? 1 : 0, "size", apk.length);
            return fileUrl(name);
        }
    }

    // ==== HTTP ====

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getRawPath();
            Object out;
            if (path.startsWith("/files/")) {
                out = fileRaw(URLDecoder.decode(path.substring(7), "UTF-8"));
            } else if (path.endsWith(".html")) {
                out = fileRaw(path.substring(path.lastIndexOf('/') + 1));
            } else {
                Req q = parse(ex, routeKey(path));
                // Parsing runs outside the lock, but every route runs under it, so routes never
                // see each other's half-done changes to the shared lists and maps.
                synchronized (LOCK) {
                    out = dispatch(q, ex.getRequestHeaders().getFirst("userid"), ex.getRequestHeaders().getFirst("t"));
                }
            }
            if (out instanceof Raw) {
                send(ex, 200, ((Raw) out).type, ((Raw) out).data);
            } else if (out == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer there is no body; 0 would make it send a chunked body
        // instead.
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }

    private static String routeKey(String path) {
        for (String pre : PREFIXES) {
            if (path.startsWith(pre)) {
                path = path.substring(pre.length());
                break;
            }
        }
        // Trailing slashes are dropped, so "need/edit/" and "need/edit" reach the same route.
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    private static Object dispatch(Req q, String userid, String t) {
        Route r = ROUTES.get(q.path);
        // Any unknown path that carries files is handled as an upload. q.path keeps the path that
        // was asked for, which the upload route reads.
        if (r == null && !q.files.isEmpty()) {
            r = ROUTES.get("upload");
        }
        if (r == null) {
            System.out.println("[stub-server] unknown path " + q.path);
            return answer(RESULT_FAIL, "unknown path " + q.path, null);
        }
        if (!OPEN.contains(q.path)) {
            JSONObject u = userid == null ? null : users.get(userid);
            // The token must belong to the same user the userid header names; another user's valid
            // token is refused.
            if (u == null || t == null || !userid.equals(tokens.get(t))) {
                return answer(RESULT_TOKEN_EXPIRED, "登录已过期，请重新登录", null);
            }
            q.user = u;
        }
        try {
            Object body = r.run(q);
            // Whatever a route returns goes under "body" with result 1, except Raw bytes, which
            // are sent as they are.
            return body instanceof Raw ? body : answer(RESULT_OK, "成功", body);
        } catch (Fail f) {
            return answer(f.code, f.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            return answer(RESULT_FAIL, String.valueOf(e), null);
        }
    }

    private static JSONObject answer(int result, String message, Object body) {
        JSONObject o = J("result", result, "message", message);
        if (body != null) {
            put(o, "body", body);
        }
        return o;
    }

    /** Query parameters, then a form-encoded or multipart body (xUtils sends both kinds). */
    private static Req parse(HttpExchange ex, String key) throws Exception {
        Req q = new Req();
        q.path = key;
        // Body parameters are added after the query, so a body value replaces a query value with
        // the same name.
        form(ex.getRequestURI().getRawQuery(), q.p);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = readAll(in);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            String boundary = null;
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.startsWith("boundary=")) {
                    boundary = part.substring(9).replace("\"", "");
                }
            }
            if (boundary != null) {
                multipart(body, boundary, q);
            }
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), q.p);
        }
        return q;
    }

    private static void form(String s, Map<String, String> into) throws Exception {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq);
            String v = eq < 0 ? "" : kv.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Req q) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            // A boundary followed by "--" closes the multipart body.
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next boundary
            // Math.max keeps an empty part from giving an end before its start.
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            String name = headerParam(head, "name");
            String fileName = headerParam(head, "filename");
            if (name != null) {
                // A part with a filename parameter counts as a file even when that name is empty;
                // parts without one become plain parameters.
                if (fileName != null) {
                    q.files.put(name, data);
                    q.fileNames.put(name, fileName);
                } else {
                    q.p.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String param) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) {
                continue;
            }
            for (String part : line.split(";")) {
                part = part.trim();
                if (part.startsWith(param + "=")) {
                    return part.substring(param.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    static String unBase64(String s) {
        if (s == null || s.isEmpty()) {
            return "";
        }
        try {
            // The MIME decoder skips line breaks inside the text. If it rejects the text, the
            // URL-safe alphabet is tried, and after that the text is returned as sent.
            return new String(Base64.getMimeDecoder().decode(s.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            try {
                return new String(Base64.getUrlDecoder().decode(s.trim().replaceAll("\\s", "")), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e2) {
                return s;
            }
        }
    }

    // ==== files ====

    private static String fileUrl(String name) {
        return base + "/files/" + name;
    }

    private static String store(byte[] data, String fileName) {
        String ext = fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
        // For example, "pic.png" stored while seq is 107 becomes "up108.png". A name without a dot
        // gets ".jpg".
        String name = "up" + (++seq) + ext;
        files.put(name, data);
        return name;
    }

    /** A stored file, or a plain page, or the seed's one image (stubs/server/seed.png) for each of its images. */
    private static Raw fileRaw(String name) throws Exception {
        byte[] data = files.get(name);
        if (data != null) {
            return new Raw(data, name.endsWith(".apk") ? "application/vnd.android.package-archive" : imageType(name));
        }
        if (name.endsWith(".html")) {
            String html = "<html><body><h3>" + name + "</h3><p>stand-in page</p></body></html>";
            return new Raw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        }
        if (name.startsWith("seed/")) {
            return new Raw(read("stubs/server/seed.png"), "image/png");
        }
        return null;
    }

    private static String imageType(String name) {
        return name.endsWith(".png") ? "image/png" : "image/jpeg";
    }

    // ==== seed ====

    private static void load() throws Exception {
        // Every "@HOST@" in the seed becomes this server's base URL, so seeded links point here.
        String text = new String(read("stubs/server/seed.json"), StandardCharsets.UTF_8).replace("@HOST@", base);
        seed = new JSONObject(text);
        catalogue = new JSONObject(new String(read("src/main/assets/machinetype.json"), StandardCharsets.UTF_8));
        users.clear();
        machines.clear();
        codes.clear();
        tokens.clear();
        pwds.clear();
        needs.clear();
        orders.clear();
        comments.clear();
        contracts.clear();
        statements.clear();
        sheets.clear();
        feedback.clear();
        files.clear();
        version = seed.optJSONObject("app_version");
        for (JSONObject o : list(seed.optJSONArray("owners"))) {
            // Owners are marked so that userByPhone skips them; a phone sign-in always gets or
            // makes a plain user, never an owner.
            put(o, "_owner", true);
            users.put(o.getString("userid"), o);
        }
        for (JSONObject m : list(seed.optJSONArray("machines"))) {
            String id = m.getString("machine_id");
            put(m, "jxzj", fileUrl("seed/" + id + ".png"));
            put(m, "jxzj_thumb", fileUrl("seed/" + id + "-thumb.png"));
            machines.put(id, m);
        }
        comments.addAll(list(seed.optJSONArray("comments")));
        for (JSONObject s : list(seed.optJSONArray("sheets"))) {
            // Each seeded sheet gets a fresh user for its _phone. That user is added to users and
            // takes a number from seq.
            put(s, "_owner", newUser(s.optString("_phone")).optString("userid"));
            sheets.add(s);
        }
    }

    /** A file of the project, found from the working directory up. */
    private static byte[] read(String path) throws Exception {
        // The search walks from the working directory up to the root, so a run started in a
        // subfolder still finds the project files.
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, path);
            if (f.isFile()) {
                return Files.readAllBytes(f.toPath());
            }
        }
        throw new IllegalStateException(path + " not found");
    }

    // ==== JSON helpers ====

    static JSONObject J(Object... kv) {
        JSONObject o = new JSONObject();
        // A trailing key without a value is dropped. Every key must be a String, or the cast
        // fails.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static JSONObject put(JSONObject o, String k, Object v) {
        try {
            // A null object is ignored here, which lets callers pass the result of a failed find.
            if (o != null) {
                o.put(k, v);
            }
            return o;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The public fields of o: the keys that start with "_" are the stand-in's own. */
    static JSONObject pub(JSONObject o) {
        JSONObject c = new JSONObject();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!k.startsWith("_")) {
                put(c, k, o.opt(k));
            }
        }
        return c;
    }

    static List<JSONObject> list(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null) {
                l.add(o);
            }
        }
        return l;
    }

    /** A JSON array the app sent as a string parameter; empty when absent or not an array. */
    static List<JSONObject> arrayParam(String s) {
        try {
            return s == null || s.trim().isEmpty() ? new ArrayList<>() : list(new JSONArray(s));
        } catch (JSONException e) {
            return new ArrayList<>();
        }
    }

    static JSONArray arr(List<?> l) {
        JSONArray a = new JSONArray();
        for (Object o : l) {
            a.put(o);
        }
        return a;
    }

    /** All items on one page (isLastPage is then true). */
    static JSONObject all(List<?> l) {
        // Making page_size at least the count puts every item on page 1.
        return J("list", arr(l), "count", l.size(), "current_page", 1, "page_size", Math.max(10, l.size()));
    }

    /** The page q asks for ("page", from 1), 10 to a page. */
    static JSONObject page(Req q, List<?> l) {
        int page = Math.max(1, q.i("page", 1));
        int size = 10;
        // A page number below 1 counts as 1, and a page past the end gives an empty list. For
        // example, with 23 items, page 3 holds items 20 to 22.
        int from = Math.min(l.size(), (page - 1) * size);
        return J("list", arr(l.subList(from, Math.min(l.size(), from + size))), "count", l.size(),
                "current_page", page, "page_size", size);
    }

    static String id(String prefix) {
        return prefix + (++seq);
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static JSONObject find(List<JSONObject> l, String key, String value) {
        for (JSONObject o : l) {
            if (value != null && value.equals(o.optString(key))) {
                return o;
            }
        }
        return null;
    }

    static JSONObject need(Req q, String key) {
        JSONObject n = find(needs, "need_id", q.s(key));
        if (n == null || !q.uid().equals(n.optString("_owner"))) {
            throw new Fail(RESULT_FAIL, "需求不存在");
        }
        return n;
    }

    static JSONObject order(String orderId) {
        JSONObject o = find(orders, "order_id", orderId);
        if (o == null) {
            throw new Fail(51502, "订单状态异常");
        }
        return o;
    }

    private static void set(Class<?> c, String field, String value) throws ReflectiveOperationException {
        Field f = c.getField(field);
        f.set(null, value);
    }

    // ==== users ====

    private static JSONObject userByPhone(String phone) {
        for (JSONObject u : users.values()) {
            if (phone.equals(u.optString("phone")) && !u.optBoolean("_owner")) {
                return u;
            }
        }
        return null;
    }

    private static JSONObject newUser(String phone) {
        JSONObject u = copy(seed.optJSONObject("new_user"));
        String uid = id("u-");
        put(u, "userid", uid);
        put(u, "phone", phone);
        put(u, "name", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        put(u, "username", phone);
        put(u, "img_url", fileUrl("seed/head.png"));
        put(u, "_balance", seed.optJSONObject("wallet").optDouble("balance"));
        users.put(uid, u);
        return u;
    }

    /** The user as LoginResponse reads it, with a fresh token. */
    private static JSONObject login(JSONObject u) {
        String t = "t" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
        // Any earlier token of this user is dropped, so only the newest sign-in stays valid.
        tokens.values().removeIf(uid -> uid.equals(u.optString("userid")));
        tokens.put(t, u.optString("userid"));
        put(u, "t", t);
        return pub(u);
    }

    private static void checkCode(String phone, String code) {
        String c = codes.get(phone);
        // A code stays valid after use until a new one is made for the same phone.
        if (c == null || !c.equals(code.trim())) {
            throw new Fail(RESULT_FAIL, "验证码错误");
        }
    }

    private static JSONObject authInfo(JSONObject u) {
        JSONObject a = u.optJSONObject("_auth");
        JSONObject o = a == null ? J("user_action", u.optInt("action"), "user_msg", u.optString("user_msg")) : copy(a);
        put(o, "role_action", u.optInt("role_action"));
        put(o, "role_msg", u.optString("role_msg"));
        put(o, "role_id", u.optString("roleid"));
        put(o, "user_role_id", u.optString("roleid"));
        put(o, "sp", u.optString("sp"));
        put(o, "bind_status", u.optString("bind_status", "0"));
        return o;
    }

    // ==== needs and orders ====

    /** The catalogue's name of a machine line's unit, "" for none. */
    private static String unitName(JSONObject d) {
        JSONObject u = find(list(catalogue.optJSONArray("units")), "unit_id", d.optString("unit"));
        return u == null ? "" : u.optString("name");
    }

    /** The catalogue's name of a size, "" for none. */
    private static String sizeName(String sizeId) {
        for (JSONObject t : list(catalogue.optJSONArray("types"))) {
            for (JSONObject m : list(t.optJSONArray("menu"))) {
                JSONObject s = find(list(m.optJSONArray("size")), "size_id", sizeId);
                if (s != null) {
                    return s.optString("name");
                }
            }
        }
        return "";
    }

    /** What an order's status means, as its log (need/worklog) names the step. */
    private static final String[] STEPS = {"", "", "进场施工", "", "完工退场", "报价", "未中标", "取消"};

    /** Sets an order's status and notes the step, with its time, in the order's log. */
    private static void status(JSONObject o, int status) {
        // status must be between 0 and 7, because it indexes STEPS.
        put(o, "status", status);
        JSONArray log = o.optJSONArray("_log");
        if (log == null) {
            log = new JSONArray();
            put(o, "_log", log);
        }
        log.put(J("time", now("yyyy-MM-dd HH:mm"), "name", STEPS[status], "desc", o.optString("reason"),
                "type", status == 2 ? 1 : 0));
    }

    private static List<JSONObject> ordersOf(String key, String value, int... statuses) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : orders) {
            if (!value.equals(o.optString(key))) {
                continue;
            }
            // With no statuses given, every order whose key matches is returned.
            boolean in = statuses.length == 0;
            for (int s : statuses) {
                in |= o.optInt("status") == s;
            }
            if (in) {
                l.add(o);
            }
        }
        return l;
    }

    /** Offers from the seed's machines on each machine line of a published need. */
    private static void makeOffers(JSONObject need) {
        for (JSONObject d : list(need.optJSONArray("_details"))) {
            // A line that already has open offers (status 5) gets no new ones, so republishing
            // does not double them.
            if (!ordersOf("need_detail_id", d.optString("need_detail_id"), 5).isEmpty()) {
                continue;
            }
            List<JSONObject> offers = new ArrayList<>();
            for (JSONObject of : list(seed.optJSONArray("offers"))) {
                JSONObject m = machines.get(of.optString("machine_id"));
                if (m != null && m.optInt("type_id") == d.optInt("type_id")) {
                    offers.add(of);
                }
            }
            for (JSONObject of : offers) {
                JSONObject m = machines.get(of.optString("machine_id"));
                JSONObject o = copy(of);
                put(o, "order_id", id("o-"));
                put(o, "need_id", need.optString("need_id"));
                put(o, "need_detail_id", d.optString("need_detail_id"));
                put(o, "owner", m.optString("owner"));
                status(o, 5);
                put(o, "is_winner", 0);
                put(o, "create_time", now("yyyy-MM-dd HH:mm"));
                orders.add(o);
            }
        }
    }

    /** An order as OrderDetailMachineInfo, MachineOfferInfo and WorkMachineInfo read it. */
    private static JSONObject orderView(JSONObject o) {
        JSONObject m = machines.get(o.optString("machine_id"));
        JSONObject owner = m == null ? null : users.get(m.optString("owner"));
        if (owner == null) {
            owner = new JSONObject();
        }
        JSONObject need = find(needs, "need_id", o.optString("need_id"));
        JSONObject d = need == null ? null : find(list(need.optJSONArray("_details")), "need_detail_id", o.optString("need_detail_id"));
        JSONObject v = m == null ? new JSONObject() : pub(m);
        // The order's own public keys replace the machine's keys of the same name.
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!k.startsWith("_")) {
                put(v, k, o.opt(k));
            }
        }
        double money = o.optDouble("money", 0), in = o.optDouble("workinmoney", 0), out = o.optDouble("workoutmoney", 0);
        put(v, "orderid", o.optString("order_id"));
        put(v, "machineid", v.optString("machine_id"));
        put(v, "machinename", v.optString("machine_name"));
        put(v, "name", v.optString("machine_name"));
        put(v, "type", v.optInt("type_id"));
        put(v, "m_username", owner.optString("name"));
        put(v, "truename", owner.optString("name"));
        put(v, "p_username", owner.optString("name"));
        put(v, "phone", owner.optString("phone"));
        put(v, "user_id", owner.optString("userid"));
        put(v, "price", money);
        put(v, "workinprice", in);
        put(v, "workoutprice", out);
        put(v, "p_money", money);
        put(v, "workin_money", in);
        put(v, "workout_money", out);
        put(v, "order_status", o.optInt("status"));
        put(v, "work_status", o.optInt("status"));
        put(v, "order_num", String.valueOf(ordersOf("machine_id", o.optString("machine_id")).size()));
        put(v, "comment_count", o.optJSONObject("_comment") == null ? 0 : 1);
        put(v, "has_comments", o.optJSONObject("_comment") == null ? 0 : 1);
        put(v, "checked", false);
        if (d != null) {
            put(v, "unit", d.optInt("unit"));
            put(v, "unit_id", d.optInt("unit"));
            put(v, "unit_name", unitName(d));
            put(v, "offer_type", d.optInt("offer_type"));
            put(v, "start_time", d.optString("start_time"));
        }
        if (need != null) {
            put(v, "need_name", need.optString("need_name"));
            put(v, "project_name", need.optString("project_name"));
        }
        return v;
    }

    /** A machine line as OrderMachineSummaryInfo reads it, with the status its orders give. */
    private static JSONObject detailView(JSONObject need, JSONObject d) {
        JSONObject v = pub(d);
        String id = d.optString("need_detail_id");
        int reply = ordersOf("need_detail_id", id, 5).size();
        int work = ordersOf("need_detail_id", id, 2).size();
        int st = need.optInt("status_action");
        int status;
        // A need in status 0 or 1 passes its status to every line. Otherwise the first rule that
        // holds decides: working orders give 2; open offers on a line not ended give 5; an order
        // in 3, or a finished need (3) with an order in 4, gives 3; anything else gives 4.
        if (st == 0 || st == 1) {
            status = st;
        } else if (work > 0) {
            status = 2;
        } else if (reply > 0 && !d.optBoolean("_ended")) {
            status = 5;
        } else if (!ordersOf("need_detail_id", id, 3).isEmpty() || (st == 3 && !ordersOf("need_detail_id", id, 4).isEmpty())) {
            // a finished need's worked lines are 3: the app offers their comment there
            status = 3;
        } else {
            status = 4;
        }
        boolean commented = false;
        for (JSONObject o : ordersOf("need_detail_id", id)) {
            commented |= o.optJSONObject("_comment") != null;
        }
        put(v, "need_id", need.optString("need_id"));
        put(v, "status", status);
        put(v, "reply_num", reply);
        put(v, "work_num", work);
        put(v, "has_comments", commented ? 1 : 0);
        put(v, "unit_name", unitName(d));
        return v;
    }

    private static JSONObject needView(JSONObject n) {
        JSONObject v = pub(n);
        JSONArray details = new JSONArray();
        boolean commented = false;
        for (JSONObject d : list(n.optJSONArray("_details"))) {
            JSONObject dv = detailView(n, d);
            commented |= dv.optInt("has_comments") == 1;
            details.put(dv);
        }
        put(v, "machine_info", details);
        put(v, "has_comments", commented ? "1" : "0");
        put(v, "statement_num", countOf(statements, "need_id", n.optString("need_id")));
        put(v, "order_num", ordersOf("need_id", n.optString("need_id"), 2, 3, 4).size());
        String[] imgs = n.optString("_imgs").isEmpty() ? new String[0] : n.optString("_imgs").split(",");
        for (int i = 0; i < imgs.length && i < 6; i++) {
            put(v, "img" + (i + 1) + "_id", imgs[i]);
            put(v, "img" + (i + 1) + "_path", fileUrl(imgs[i]));
            put(v, "img" + (i + 1) + "_thumb_path", fileUrl(imgs[i]));
        }
        return v;
    }

    private static int countOf(List<JSONObject> l, String key, String value) {
        int n = 0;
        for (JSONObject o : l) {
            n += value.equals(o.optString(key)) ? 1 : 0;
        }
        return n;
    }

    private static List<JSONObject> myNeeds(Req q) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject n : needs) {
            if (q.uid().equals(n.optString("_owner"))) {
                l.add(n);
            }
        }
        return l;
    }

    private static JSONObject saveNeed(Req q, boolean record) {
        JSONObject n = q.s("needid").isEmpty() ? null : need(q, "needid");
        boolean fresh = n == null;
        if (fresh) {
            n = J("need_id", id("n-"), "_owner", q.uid(), "create_time", now("yyyy-MM-dd HH:mm"), "access_count", "0");
            put(n, "need_num", "XQ" + now("yyyyMMdd") + seq);
            needs.add(n);
        }
        for (String k : new String[]{"project_name", "need_name", "area", "work_demand", "work_condition", "pay_content",
                "pay_type", "contact_name"}) {
            put(n, k, q.s(k));
        }
        put(n, "lat", q.d("lat"));
        put(n, "lon", q.d("lon"));
        put(n, "user_name", q.s("contact_name").isEmpty() ? q.user.optString("name") : q.s("contact_name"));
        put(n, "type", record ? 1 : 0);
        put(n, "_imgs", q.s("needImg_array"));
        JSONArray details = new JSONArray();
        for (JSONObject d : arrayParam(q.s("machine_info"))) {
            if (d.optString("need_detail_id").isEmpty()) {
                put(d, "need_detail_id", id("nd-"));
            }
            if (d.optString("type_name").isEmpty()) {
                put(d, "type_name", "机械");
            }
            put(d, "size_name", sizeName(d.optString("size_id")));
            details.put(d);
        }
        put(n, "_details", details);
        // The status is set only for a new need or one in status 1, so editing a need in any other
        // status keeps its status.
        if (fresh || n.optInt("status_action") == 1) {
            put(n, "status_action", record ? 2 : seed.optInt("new_need_status", 5));
            put(n, "fail_reason", "");
        }
        if (n.optInt("status_action") == 5) {
            makeOffers(n);
        }
        return J("status", n.optInt("status_action"), "need_id", n.optString("need_id"));
    }

    // ==== statements and payments ====

    private static JSONObject statement(String id) {
        JSONObject s = find(statements, "statement_id", id);
        if (s == null) {
            throw new Fail(RESULT_FAIL, "结算单不存在");
        }
        return s;
    }

    private static JSONObject sheet(String id) {
        JSONObject s = find(sheets, "statement_id", id);
        if (s == null) {
            throw new Fail(RESULT_FAIL, "工资单不存在");
        }
        return s;
    }

    private static JSONObject sheetDetail(String detailId) {
        for (JSONObject s : sheets) {
            JSONObject d = find(list(s.optJSONArray("list")), "detail_id", detailId);
            if (d != null) {
                return d;
            }
        }
        throw new Fail(RESULT_FAIL, "明细不存在");
    }

    private static JSONObject sheetView(JSONObject s) {
        JSONObject v = pub(s);
        double total = 0;
        int unagree = 0, unsend = 0;
        List<JSONObject> l = list(s.optJSONArray("list"));
        for (JSONObject d : l) {
            total += d.optDouble("pay_money", 0);
            unagree += d.optInt("status") == 4 ? 1 : 0;
            unsend += d.optInt("status") == 1 ? 1 : 0;
        }
        put(v, "total_money", String.valueOf(total));
        put(v, "user_num", l.size());
        put(v, "unagree_num", unagree);
        put(v, "unsend_num", unsend);
        JSONObject n = find(needs, "need_id", s.optString("need_id"));
        put(v, "need_name", n == null ? "" : n.optString("need_name"));
        return v;
    }

    /** A need's team id is the need id, "/" and the seed team's id; the seed team holds its members. */
    private static JSONObject team(String teamId) {
        return find(list(seed.optJSONArray("teams")), "team_id", teamId.substring(teamId.lastIndexOf('/') + 1));
    }

    private static void on(String path, Route r) {
        ROUTES.put(path, r);
    }

    // ==== the paths ====

    private static void routes() {
        // -- sign-in --
        on("sms/vcode", q -> {
            String phone = q.b64("phone");
            String code = String.format("%04d", RANDOM.nextInt(10000));
            codes.put(phone, code);
            System.out.println("[stub-server] sms code for " + phone + ": " + code);
            return null;
        });
        on("user/login", q -> {
            String phone = q.b64("phone");
            checkCode(phone, q.s("code"));
            JSONObject u = userByPhone(phone);
            return login(u == null ? newUser(phone) : u);
        });
        on("user/register", q -> {
            String phone = q.b64("phone");
            checkCode(phone, q.s("code"));
            JSONObject u = userByPhone(phone);
            if (u != null && pwds.containsKey(u.optString("userid"))) {
                throw new Fail(RESULT_FAIL, "该手机号已注册");
            }
            u = u == null ? newUser(phone) : u;
            if (!q.s("nick").isEmpty()) {
                put(u, "name", q.s("nick"));
            }
            pwds.put(u.optString("userid"), q.b64("pwd"));
            return login(u);
        });
        on("user/pwd", q -> {
            String phone = q.b64("phone");
            checkCode(phone, q.s("vcode"));
            JSONObject u = userByPhone(phone);
            if (u == null) {
                throw new Fail(RESULT_FAIL, "该手机号尚未注册");
            }
            pwds.put(u.optString("userid"), q.b64("pwd"));
            return login(u);
        });
        on("user/userpwdlogin", q -> {
            String name = q.s("username");
            for (JSONObject u : users.values()) {
                boolean named = name.equals(u.optString("phone")) || name.equals(u.optString("username"))
                        || name.equals(u.optString("name"));
                String pwd = pwds.get(u.optString("userid"));
                if (named && pwd != null && pwd.equals(q.s("pwd"))) {
                    return login(u);
                }
            }
            throw new Fail(RESULT_FAIL, "账号或密码错误");
        });
        on("user/logout", q -> {
            tokens.values().removeIf(uid -> uid.equals(q.uid()));
            return null;
        });
        on("push/register", q -> {
            put(q.user, "_pushid", q.s("pushid"));
            return null;
        });
        on("user/feedback", q -> {
            feedback.add(J("content", q.s("content"), "phone", q.b64("phone"), "time", now("yyyy-MM-dd HH:mm")));
            return null;
        });
        on("weixin/wx_login", q -> {
            String openid = "wx-" + q.s("weixin_code");
            for (JSONObject u : users.values()) {
                if (openid.equals(u.optString("_openid"))) {
                    return J("bind_status", "1", "openid", openid, "login_info", login(u));
                }
            }
            return J("bind_status", "0", "openid", openid);
        });
        on("weixin/bind", q -> {
            String phone = q.b64("phone");
            checkCode(phone, q.s("code"));
            JSONObject u = userByPhone(phone);
            u = u == null ? newUser(phone) : u;
            put(u, "_openid", q.s("openid"));
            put(u, "bind_status", "1");
            return login(u);
        });
        on("weixin/online_bind", q -> {
            put(q.user, "_openid", "wx-" + q.s("weixin_code"));
            put(q.user, "bind_status", "1");
            return null;
        });
        on("weixin/unbind", q -> {
            q.user.remove("_openid");
            put(q.user, "bind_status", "0");
            return null;
        });

        // -- account, auth, uploads --
        on("user/authinfo", q -> authInfo(q.user));
        on("user/auth", q -> {
            JSONObject a = q.user.optJSONObject("_auth") == null ? new JSONObject() : q.user.optJSONObject("_auth");
            for (String k : new String[]{"name", "sfzh", "company_name", "company_phone", "company_code", "type"}) {
                if (q.p.containsKey(k)) {
                    put(a, k, q.s(k));
                }
            }
            for (Map.Entry<String, byte[]> f : q.files.entrySet()) {
                String url = fileUrl(store(f.getValue(), q.fileNames.get(f.getKey())));
                String k = f.getKey().startsWith("mZheng") ? (f.getKey().contains("1") ? "sfz2" : "sfz1") : f.getKey();
                put(a, k, url);
                put(a, k + "_thumb", url);
            }
            int action = seed.optInt("auth_action_after_submit", 1);
            put(a, "user_action", action);
            put(a, "user_msg", action == 2 ? "认证通过" : "认证审核中");
            put(q.user, "_auth", a);
            put(q.user, "action", action);
            if (!q.s("name").isEmpty()) {
                put(q.user, "name", q.s("name"));
            }
            return null;
        });
        on("upload", q -> {
            if (q.files.isEmpty()) {
                throw new Fail(RESULT_FAIL, "没有文件");
            }
            byte[] data = q.files.values().iterator().next();
            String key = q.files.keySet().iterator().next();
            String name = store(data, q.fileNames.get(key));
            if ((q.path + key).toLowerCase().contains("head")) {
                put(q.user, "img_url", fileUrl(name));
            }
            return J("img_id", name, "img_url", fileUrl(name), "img_path", fileUrl(name), "img_thumb_path", fileUrl(name),
                    "url", fileUrl(name));
        });
        // These aliases copy the route already stored under "upload", so "upload" must be
        // registered before them.
        on("user/changehead", ROUTES.get("upload"));
        on("need/uploadimg", ROUTES.get("upload"));
        on("contract/uploadimg", ROUTES.get("upload"));
        on("privatesrc/access", q -> {
            byte[] data = files.get(q.s("src_id"));
            return data == null ? fileRaw("seed/" + q.s("src_id")) : new Raw(data, imageType(q.s("src_id")));
        });
        on("web/invite/myinvite", q -> J("invite_num", String.valueOf(seed.optJSONObject("invite").getJSONArray("list").length()),
                "invite_url", seed.optJSONObject("invite").optString("url") + "?u=" + q.uid()));
        on("web/invite/list", q -> page(q, list(seed.optJSONObject("invite").getJSONArray("list"))));
        on("sms/sendmsg", q -> {
            System.out.println("[stub-server] invite sms to " + q.b64("phone"));
            return null;
        });

        // -- wallet and billing --
        on("wallet/walletinfo", q -> {
            JSONObject w = copy(seed.optJSONObject("wallet"));
            JSONObject card = q.user.optJSONObject("_card");
            put(w, "balance", q.user.optDouble("_balance", 0));
            put(w, "bind_status", card == null ? 0 : 1);
            put(w, "card_num", card == null ? "" : card.optString("num"));
            return w;
        });
        on("cerditcard/bindcard", q -> {
            put(q.user, "_card", J("user_name", q.s("user_name"), "num", q.b64("num"), "phone", q.s("phone"),
                    "type", q.s("type"), "address", q.s("address")));
            return null;
        });
        on("wallet/setpaypwd", q -> {
            checkCode(q.user.optString("phone"), q.s("code"));
            put(q.user, "_paypwd", q.b64("pay_pwd"));
            return null;
        });
        on("wallet/loaninfo", q -> page(q, list(seed.optJSONArray("loans"))));
        on("wallet/moneyinfo", q -> page(q, list(seed.optJSONArray("money_details"))));

        // -- home, news, common data, update --
        on("activity", q -> seed.optJSONObject("activity"));
        on("banner/list", q -> J("banner_list", seed.optJSONArray("banners"), "count", seed.optJSONArray("banners").length()));
        on("commdata/commondata", q -> seed.optJSONObject("common"));
        on("machine/typemenu", q -> {
            String t = q.s("timestamp"), mine = catalogue.optString("timestamp");
            // A timestamp that is not all digits always gets the catalogue. A timestamp at or
            // above the catalogue's gets 101 and no body.
            if (t.matches("\\d+") && Long.parseLong(t) >= Long.parseLong(mine)) {
                throw new Fail(RESULT_NO_UPDATE, "no update");
            }
            return Base64.getEncoder().encodeToString(catalogue.toString().getBytes(StandardCharsets.UTF_8));
        });
        on("news/top", q -> all(list(seed.optJSONArray("news")).subList(0, 2)));
        on("news/list", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject n : list(seed.optJSONArray("news"))) {
                if (q.s("type").equals(n.optString("type"))) {
                    l.add(n);
                }
            }
            return page(q, l);
        });
        on("news/access", q -> {
            JSONObject n = find(list(seed.optJSONArray("news")), "news_id", q.s("news_id"));
            put(n, "access_count", n == null ? 0 : n.optInt("access_count") + 1);
            return null;
        });
        on("app/up", q -> {
            JSONObject v = copy(version);
            String url = fileUrl("update-" + v.optInt("version_code") + ".apk");
            put(v, "version_name", v.optString("version"));
            put(v, "ver", v.optString("version"));
            put(v, "url", url);
            put(v, "download_url", url);
            put(v, "desc", v.optString("content"));
            put(v, "is_force", v.optInt("force"));
            return v;
        });

        // -- projects --
        on("project/selfprojects", q -> all(list(seed.optJSONArray("projects"))));
        on("payrequest/info", q -> {
            JSONObject p = find(list(seed.optJSONArray("payrequests")), "payrequest_id", q.s("payrequest_id"));
            if (p == null) {
                throw new Fail(RESULT_FAIL, "请款单不存在");
            }
            return p;
        });

        // -- needs --
        on("need/edit", q -> saveNeed(q, false));
        on("need/spedit", q -> saveNeed(q, true));
        on("need/needinfo", q -> needView(need(q, "needid")));
        on("need/needlist", q -> {
            boolean history = "3".equals(q.s("status"));
            Map<String, List<JSONObject>> byProject = new LinkedHashMap<>();
            // The list runs newest first and is grouped by project name; page() then pages over
            // projects, not over needs.
            for (int i = needs.size() - 1; i >= 0; i--) {
                JSONObject n = needs.get(i);
                int st = n.optInt("status_action");
                if (!q.uid().equals(n.optString("_owner")) || history != (st == 3 || st == 4)) {
                    continue;
                }
                byProject.computeIfAbsent(n.optString("project_name"), k -> new ArrayList<>()).add(needView(n));
            }
            List<JSONObject> projects = new ArrayList<>();
            for (Map.Entry<String, List<JSONObject>> e : byProject.entrySet()) {
                JSONObject p = find(list(seed.optJSONArray("projects")), "project_name", e.getKey());
                String pid = p == null ? "" : p.optString("project_id");
                projects.add(J("proect_id", pid, "project_id", pid, "project_name", e.getKey(), "need_list", arr(e.getValue())));
            }
            return page(q, projects);
        });
        on("need/check", q -> {
            JSONObject n = need(q, "needid");
            int st = q.i("status", 5);
            put(n, "status_action", st);
            put(n, "fail_reason", st == 1 ? q.s("reason") : "");
            if (st == 5) {
                makeOffers(n);
            }
            return null;
        });
        on("need/clearneed", q -> {
            JSONObject n = need(q, "needid");
            put(n, "status_action", 4);
            for (JSONObject o : ordersOf("need_id", n.optString("need_id"), 5)) {
                status(o, 6);
            }
            return null;
        });
        Route done = q -> {
            JSONObject n = need(q, "needid");
            put(n, "status_action", 3);
            for (JSONObject o : ordersOf("need_id", n.optString("need_id"), 5)) {
                status(o, 6);
            }
            for (JSONObject o : ordersOf("need_id", n.optString("need_id"), 2, 3)) {
                status(o, 4);
            }
            return null;
        };
        on("need/doneneed", done);
        on("need/republish", q -> {
            JSONObject n = need(q, "needid");
            put(n, "status_action", 5);
            for (JSONObject d : list(n.optJSONArray("_details"))) {
                d.remove("_ended");
            }
            makeOffers(n);
            return null;
        });
        on("need/endreplay", q -> {
            // ends the inquiry: no new offers; the offers made stay open for the choice
            JSONObject n = need(q, "needid");
            for (JSONObject d : list(n.optJSONArray("_details"))) {
                put(d, "_ended", true);
            }
            return null;
        });
        on("need/endtender", q -> {
            for (JSONObject n : myNeeds(q)) {
                JSONObject d = find(list(n.optJSONArray("_details")), "need_detail_id", q.s("detailid"));
                if (d != null) {
                    put(d, "_ended", true);
                    for (JSONObject o : ordersOf("need_detail_id", q.s("detailid"), 5)) {
                        status(o, 6);
                    }
                    return null;
                }
            }
            throw new Fail(RESULT_FAIL, "需求不存在");
        });
        on("need/remind", q -> {
            need(q, "needid");
            return null;
        });
        on("need/workmachinelist", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject o : ordersOf("need_id", need(q, "needid").optString("need_id"), 2, 3, 4)) {
                JSONObject v = orderView(o);
                put(v, "status", String.valueOf(o.optInt("status")));
                l.add(v);
            }
            return all(l);
        });
        on("need/worklog", q -> {
            JSONObject o = order(q.s("orderid"));
            JSONObject v = orderView(o);
            put(v, "items", new JSONArray().put(J("reason", o.optString("reason"), "actions", o.optJSONArray("_log"))));
            return v;
        });
        on("gtask/replaylist", q -> {
            JSONObject n = need(q, "needid");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject d : list(n.optJSONArray("_details"))) {
                JSONObject v = detailView(n, d);
                List<JSONObject> offers = new ArrayList<>();
                for (JSONObject o : ordersOf("need_detail_id", d.optString("need_detail_id"), 5)) {
                    offers.add(orderView(o));
                }
                put(v, "replay_order", arr(offers));
                l.add(v);
            }
            JSONObject b = all(l);
            put(b, "need_detail_id", n.optString("need_id"));
            put(b, "need_name", n.optString("need_name"));
            put(b, "work_demand", n.optString("work_demand"));
            put(b, "work_condition", n.optString("work_condition"));
            return b;
        });
        on("order/firstchoose", q -> {
            List<JSONObject> chosen = new ArrayList<>();
            for (JSONObject c : arrayParam(q.s("orders"))) {
                String[] ids = c.optString("orderids").split(",");
                JSONObject n = null;
                for (JSONObject x : myNeeds(q)) {
                    if (find(list(x.optJSONArray("_details")), "need_detail_id", c.optString("detailid")) != null) {
                        n = x;
                    }
                }
                if (n == null) {
                    throw new Fail(51502, "订单状态异常");
                }
                JSONObject d = find(list(n.optJSONArray("_details")), "need_detail_id", c.optString("detailid"));
                // The limit is the line's number minus the orders already working on it. For
                // example, number 3 with 1 working allows 2 more; a number below 1 counts as 1.
                int max = Math.max(1, d.optInt("number", 1)) - ordersOf("need_detail_id", c.optString("detailid"), 2).size();
                if (ids.length > max) {
                    throw new Fail(51501, "该机械最多还可选择" + Math.max(0, max) + "台");
                }
                for (String oid : ids) {
                    JSONObject o = order(oid.trim());
                    if (o.optInt("status") != 5 || !c.optString("detailid").equals(o.optString("need_detail_id"))) {
                        throw new Fail(51502, "订单状态异常");
                    }
                    chosen.add(o);
                }
            }
            // Every entry is checked in the loop above before any order changes, so a refused
            // choice leaves all orders as they were.
            int pending = 0;
            for (JSONObject o : chosen) {
                status(o, 2);
                put(o, "is_winner", 1);
                JSONObject n = find(needs, "need_id", o.optString("need_id"));
                put(n, "status_action", 2);
                JSONObject d = find(list(n.optJSONArray("_details")), "need_detail_id", o.optString("need_detail_id"));
                if (ordersOf("need_detail_id", d.optString("need_detail_id"), 2).size() >= Math.max(1, d.optInt("number", 1))) {
                    put(d, "_ended", true);
                    for (JSONObject rest : ordersOf("need_detail_id", d.optString("need_detail_id"), 5)) {
                        status(rest, 6);
                    }
                }
            }
            for (JSONObject o : chosen) {
                pending += ordersOf("need_id", o.optString("need_id"), 5).size();
            }
            return J("replay_done", pending == 0 ? 1 : 0);
        });
        on("order/cancleorder", q -> {
            JSONObject o = order(q.s("orderid"));
            put(o, "reason", q.s("reason"));
            status(o, 7);
            return null;
        });
        on("order/needorderlist", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject o : ordersOf("need_id", need(q, "needid").optString("need_id"))) {
                if (q.s("status").isEmpty() || q.s("status").equals(o.optString("status"))) {
                    l.add(orderView(o));
                }
            }
            return all(l);
        });
        on("tenderhistory/replaylist", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject o : ordersOf("need_id", need(q, "needid").optString("need_id"))) {
                l.add(orderView(o));
            }
            return all(l);
        });
        on("tenderhistory/machinelist", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject o : ordersOf("need_id", need(q, "needid").optString("need_id"), 2, 3, 4)) {
                l.add(orderView(o));
            }
            return all(l);
        });

        // -- machines and comments --
        on("machine/info", q -> {
            JSONObject m = machines.get(q.s("machineid"));
            if (m == null) {
                throw new Fail(RESULT_FAIL, "机械不存在");
            }
            JSONObject v = pub(m);
            put(v, "name", m.optString("machine_name"));
            put(v, "type", m.optInt("type_id"));
            for (String k : new String[]{"jxbm", "jxzcm", "jxycm", "jxhgz", "czz", "cpmp"}) {
                put(v, k, fileUrl("seed/" + m.optString("machine_id") + "-" + k + ".png"));
                put(v, k + "_thumb", fileUrl("seed/" + m.optString("machine_id") + "-" + k + ".png"));
            }
            return v;
        });
        on("machine/tfcdinfo", q -> {
            JSONObject m = machines.get(q.s("machineid"));
            if (m == null) {
                throw new Fail(RESULT_FAIL, "机械不存在");
            }
            return J("jxzj", m.optString("jxzj"), "jxzj_thumb", m.optString("jxzj_thumb"), "description", m.optString("description"));
        });
        on("machine/idle", q -> {
            JSONObject owner = null;
            for (JSONObject u : users.values()) {
                if (u.optBoolean("_owner") && q.s("phone").trim().equals(u.optString("phone"))) {
                    owner = u;
                }
            }
            if (owner == null) {
                throw new Fail(RESULT_NO_USER, "该手机号尚未注册");
            }
            JSONObject n = need(q, "need_id");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject d : list(n.optJSONArray("_details"))) {
                List<JSONObject> ms = new ArrayList<>();
                for (JSONObject m : machines.values()) {
                    if (owner.optString("userid").equals(m.optString("owner")) && m.optInt("type_id") == d.optInt("type_id")) {
                        JSONObject v = pub(m);
                        put(v, "machineid", m.optString("machine_id"));
                        put(v, "machinename", m.optString("machine_name"));
                        put(v, "truename", owner.optString("name"));
                        put(v, "phone", owner.optString("phone"));
                        ms.add(v);
                    }
                }
                JSONObject v = detailView(n, d);
                put(v, "machine_list", arr(ms));
                l.add(v);
            }
            JSONObject b = all(l);
            put(b, "truename", owner.optString("name"));
            return b;
        });
        on("order/createorder", q -> {
            for (JSONObject c : arrayParam(q.s("orders"))) {
                JSONObject m = machines.get(c.optString("machineid"));
                JSONObject n = null;
                for (JSONObject x : myNeeds(q)) {
                    if (find(list(x.optJSONArray("_details")), "need_detail_id", c.optString("detailid")) != null) {
                        n = x;
                    }
                }
                if (m == null || n == null) {
                    throw new Fail(RESULT_FAIL, "机械或需求不存在");
                }
                JSONObject o = J("order_id", id("o-"), "need_id", n.optString("need_id"), "need_detail_id", c.optString("detailid"),
                        "machine_id", m.optString("machine_id"), "owner", m.optString("owner"), "money", c.optDouble("money", 0),
                        "workinmoney", c.optDouble("inmoney", 0), "workoutmoney", c.optDouble("outmoney", 0),
                        "is_winner", 1, "create_time", now("yyyy-MM-dd HH:mm"));
                status(o, 2);
                orders.add(o);
            }
            return null;
        });
        on("order/machinelist", q -> {
            Map<String, JSONObject> byOwner = new LinkedHashMap<>();
            for (JSONObject o : ordersOf("need_id", need(q, "need_id").optString("need_id"), 2, 3, 4)) {
                JSONObject u = users.get(o.optString("owner"));
                JSONObject g = byOwner.get(u.optString("userid"));
                if (g == null) {
                    g = J("userid", u.optString("userid"), "img_url", u.optString("img_url"), "phone", u.optString("phone"),
                            "name", u.optString("name"), "machine_list", new JSONArray(), "isopen", false);
                    byOwner.put(u.optString("userid"), g);
                }
                g.getJSONArray("machine_list").put(orderView(o));
            }
            return all(new ArrayList<>(byOwner.values()));
        });
        on("usercomment/usercomment", q -> {
            List<JSONObject> l = new ArrayList<>();
            double sum = 0;
            for (JSONObject c : comments) {
                if (q.s("machine_id").equals(c.optString("machine_id"))) {
                    l.add(c);
                    sum += c.optDouble("score", 0);
                }
            }
            // The average has one decimal; for example, scores 4 and 5 give "4.5". A machine with
            // no comments shows "5.0".
            return J("score", l.isEmpty() ? "5.0" : String.format("%.1f", sum / l.size()), "user_comments", arr(l));
        });
        on("usercomment/needcomment", q -> {
            for (JSONObject n : myNeeds(q)) {
                JSONObject d = find(list(n.optJSONArray("_details")), "need_detail_id", q.s("detail_id"));
                if (d == null) {
                    continue;
                }
                JSONObject v = detailView(n, d);
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject o : ordersOf("need_detail_id", q.s("detail_id"), 2, 3, 4)) {
                    JSONObject c = orderView(o);
                    JSONObject given = o.optJSONObject("_comment");
                    if (given != null) {
                        put(c, "score", given.optInt("score"));
                        put(c, "label", given.optString("label"));
                        put(c, "content", given.optString("content"));
                        put(c, "create_time", given.optString("create_time"));
                    } else {
                        put(c, "score", 0);
                        put(c, "label", "");
                        put(c, "content", "");
                    }
                    put(c, "projecter_name", q.user.optString("name"));
                    l.add(c);
                }
                put(v, "user_comments", arr(l));
                put(v, "need_name", n.optString("need_name"));
                put(v, "project_name", n.optString("project_name"));
                put(v, "need_content", n.optString("work_demand"));
                put(v, "work_demand", n.optString("work_demand"));
                put(v, "work_condition", n.optString("work_condition"));
                put(v, "type_size", d.optInt("size_id"));
                return v;
            }
            throw new Fail(RESULT_FAIL, "需求不存在");
        });
        on("usercomment/addusercomment", q -> {
            for (JSONObject c : arrayParam(q.s("comments"))) {
                JSONObject o = order(c.optString("order_id"));
                JSONObject given = J("machine_id", o.optString("machine_id"), "order_id", o.optString("order_id"),
                        "score", c.optInt("score"), "label", c.optString("label"), "content", c.optString("content"),
                        "projecter_name", q.user.optString("name"), "create_time", now("yyyy-MM-dd HH:mm"));
                put(o, "_comment", given);
                comments.add(0, given);
            }
            return null;
        });

        // -- contracts (record mode) --
        on("contract/toedit", q -> {
            JSONObject saved = find(contracts, "contract_id", q.s("contract_id"));
            if (q.s("need_id").isEmpty() && saved != null) {
                // The contract detail screen sends the contract id alone.
                q.p.put("need_id", saved.optString("need_id"));
            }
            JSONObject n = need(q, "need_id");
            Map<String, JSONObject> owners = new LinkedHashMap<>();
            for (JSONObject o : ordersOf("need_id", n.optString("need_id"), 2, 3, 4)) {
                JSONObject u = users.get(o.optString("owner"));
                owners.put(u.optString("userid"), J("user_id", u.optString("userid"), "user_name", u.optString("name"),
                        "user_phone", u.optString("phone")));
            }
            JSONObject b = all(new ArrayList<>(owners.values()));
            put(b, "need_name", n.optString("need_name"));
            put(b, "project_name", n.optString("project_name"));
            JSONObject c = find(contracts, "contract_id", q.s("contract_id"));
            if (c != null) {
                for (String k : new String[]{"a_name", "b_name", "machine_user_id", "money", "sign_time", "img_array"}) {
                    put(b, k, c.optString(k));
                }
            }
            return b;
        });
        on("contract/edit", q -> {
            JSONObject n = need(q, "need_id");
            JSONObject c = find(contracts, "contract_id", q.s("contract_id"));
            if (c == null) {
                c = J("contract_id", id("c-"), "need_id", n.optString("need_id"));
                contracts.add(c);
            }
            for (String k : new String[]{"machine_user_id", "a_name", "b_name", "sign_time", "money"}) {
                put(c, k, q.s(k));
            }
            put(c, "img_array", q.s("Img_array"));
            return J("contract_id", c.optString("contract_id"));
        });
        on("contract/list", q -> {
            JSONObject n = need(q, "need_id");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject c : contracts) {
                if (n.optString("need_id").equals(c.optString("need_id"))) {
                    l.add(c);
                }
            }
            JSONObject b = all(l);
            put(b, "need_name", n.optString("need_name"));
            put(b, "project_name", n.optString("project_name"));
            return b;
        });

        // -- statements (record mode) --
        on("statement/spstatement_list", q -> {
            JSONObject n = need(q, "need_id");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject s : statements) {
                if (n.optString("need_id").equals(s.optString("need_id"))) {
                    l.add(J("statement_id", s.optString("statement_id"), "b_name", s.optString("b_name"),
                            "contract_id", s.optString("contract_id"), "statement_money", s.optString("statement_money"),
                            "need_id", s.optString("need_id"), "statement_date", s.optString("statement_date"),
                            "status", s.optInt("status")));
                }
            }
            return all(l);
        });
        on("statement/spstatement_info", q -> {
            JSONObject n = need(q, "need_id");
            List<JSONObject> cs = new ArrayList<>();
            for (JSONObject c : contracts) {
                if (n.optString("need_id").equals(c.optString("need_id"))) {
                    cs.add(c);
                }
            }
            JSONObject s = q.s("statement_id").isEmpty() ? J("status", 3, "close_status", 0, "statement_details",
                    new JSONArray(), "statement_pays", new JSONArray()) : copy(statement(q.s("statement_id")));
            put(s, "project_name", n.optString("project_name"));
            put(s, "need_name", n.optString("need_name"));
            put(s, "contract_list", arr(cs));
            return s;
        });
        on("statement/edit", q -> {
            JSONObject s = q.s("statement_id").isEmpty() ? null : statement(q.s("statement_id"));
            JSONObject c = find(contracts, "contract_id", q.s("contract_id"));
            if (c == null) {
                throw new Fail(RESULT_FAIL, "合同不存在");
            }
            if (s == null) {
                s = J("statement_id", id("s-"), "need_id", c.optString("need_id"), "close_status", 0, "reject_reason", "");
                statements.add(s);
            }
            int total = 0;
            JSONArray details = new JSONArray();
            for (JSONObject d : arrayParam(q.s("statement_details"))) {
                put(d, "statement_detail_id", id("sd-"));
                JSONObject o = find(orders, "order_id", d.optString("order_id"));
                put(d, "machine_name", o == null ? "" : orderView(o).optString("machine_name"));
                // optInt drops the fractional part, so a pay_money of 99.9 adds 99 to the total.
                total += d.optInt("pay_money", d.optInt("total_money"));
                details.put(d);
            }
            JSONArray pays = new JSONArray();
            for (JSONObject p : arrayParam(q.s("statement_pays"))) {
                pays.put(payView(s, p, 1));
            }
            put(s, "contract_id", c.optString("contract_id"));
            put(s, "a_name", c.optString("a_name"));
            put(s, "b_name", c.optString("b_name"));
            put(s, "statement_date", q.s("statement_date"));
            put(s, "statement_details", details);
            put(s, "statement_pays", pays);
            put(s, "statement_money", String.valueOf(total));
            put(s, "status", "1".equals(q.s("type")) ? 0 : 3);
            return null;
        });
        on("statement/submit", q -> {
            put(statement(q.s("statement_id")), "status", 0);
            return null;
        });
        on("statement/close", q -> {
            put(statement(q.s("statement_id")), "close_status", 1);
            return null;
        });
        on("statement/editpay", q -> {
            JSONObject s = statement(q.s("statement_id"));
            JSONArray pays = s.getJSONArray("statement_pays");
            JSONObject p = find(list(pays), "statement_pay_id", q.s("statement_detail_id"));
            if (p == null) {
                p = payView(s, new JSONObject(), 1);
                pays.put(p);
            }
            // A whole number is taken as it is. Otherwise the decimal is cut down, so "12.5"
            // becomes 12, and text that is not a number becomes 0.
            put(p, "money", q.i("money", (int) q.d("money")));
            put(p, "content", q.s("content"));
            put(p, "pay_date", q.s("pay_date"));
            put(p, "img_id", q.s("img_id"));
            put(p, "img_path", q.s("img_id").isEmpty() ? "" : fileUrl(q.s("img_id")));
            put(p, "img_thumb_path", p.optString("img_path"));
            put(p, "status", 1);
            return J("statement_pay_id", p.optString("statement_pay_id"));
        });
        on("statement/submitpay", q -> {
            Set<String> ids = new HashSet<>(Arrays.asList(q.s("payids").split(",")));
            for (JSONObject s : statements) {
                for (JSONObject p : list(s.optJSONArray("statement_pays"))) {
                    if (ids.contains(p.optString("statement_pay_id")) && (p.optInt("status") == 1 || p.optInt("status") == 4)) {
                        put(p, "status", 2);
                    }
                }
            }
            return null;
        });
        on("statement/statement_list", q -> {
            JSONObject n = need(q, "need_id");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject s : statements) {
                if (n.optString("need_id").equals(s.optString("need_id"))) {
                    l.add(statementInfo(s));
                }
            }
            return all(l);
        });
        on("statement/info", q -> statementInfo(statement(q.s("statement_id"))));
        on("statement/machinelist", q -> {
            JSONObject c = find(contracts, "contract_id", q.s("contract_id"));
            JSONObject n = c == null ? null : find(needs, "need_id", c.optString("need_id"));
            if (n == null || !q.uid().equals(n.optString("_owner"))) {
                throw new Fail(RESULT_FAIL, "合同不存在");
            }
            String owner = c.optString("machine_user_id");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject o : ordersOf("need_id", n.optString("need_id"), 2, 3, 4)) {
                if (owner.isEmpty() || owner.equals(o.optString("owner"))) {
                    l.add(orderView(o));
                }
            }
            return page(q, l);
        });

        // -- wage sheets (spstatement) --
        on("spstatement/chargeneedandteam", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject n : myNeeds(q)) {
                JSONArray teams = new JSONArray();
                for (JSONObject t : list(seed.optJSONArray("teams"))) {
                    teams.put(J("team_id", n.optString("need_id") + "/" + t.optString("team_id"), "team_name", t.optString("team_name")));
                }
                if (n.optInt("status_action") != 4) {
                    l.add(J("need_id", n.optString("need_id"), "need_name", n.optString("need_name"), "team_list", teams));
                }
            }
            return all(l);
        });
        on("spstatement/teammemebers", q -> {
            JSONObject t = team(q.s("team_id"));
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject m : list(t == null ? null : t.optJSONArray("members"))) {
                JSONObject v = copy(m);
                put(v, "need_pay", m.optDouble("wage", 0));
                put(v, "selected", false);
                l.add(v);
            }
            return all(l);
        });
        on("spstatement/edit", q -> {
            JSONObject s = q.s("statement_id").isEmpty() ? null : sheet(q.s("statement_id"));
            if (s == null) {
                s = J("statement_id", id("ps-"), "_owner", q.uid(), "status", "0");
                sheets.add(s);
            }
            JSONObject t = team(q.s("team_id"));
            int st = "2".equals(q.s("type")) ? 2 : 1;
            JSONArray l = new JSONArray();
            for (JSONObject d : arrayParam(q.s("details"))) {
                JSONObject m = t == null ? null : find(list(t.optJSONArray("members")), "detail_id", d.optString("detail_id"));
                JSONObject v = m == null ? J("detail_id", d.optString("detail_id")) : copy(m);
                put(v, "detail_id", id("pd-"));
                put(v, "pay_money", d.optDouble("money", 0));
                put(v, "status", st);
                put(v, "remark", d.optString("remark"));
                put(v, "reason", "");
                l.put(v);
            }
            put(s, "name", q.s("name"));
            put(s, "statement_month", q.s("statement_month"));
            put(s, "statement_date", q.s("statement_date"));
            put(s, "team_id", q.s("team_id"));
            // The need id is what comes before the last "/" of the team id. For example,
            // "n-105/t1" gives "n-105"; a team id without "/" gives "".
            put(s, "need_id", q.s("team_id").substring(0, Math.max(0, q.s("team_id").lastIndexOf('/'))));
            put(s, "team_name", t == null ? "" : t.optString("team_name"));
            put(s, "list", l);
            return J("statement_id", s.optString("statement_id"));
        });
        on("spstatement/list", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (int i = sheets.size() - 1; i >= 0; i--) {
                JSONObject s = sheets.get(i);
                boolean over = "1".equals(s.optString("status"));
                if (q.uid().equals(s.optString("_owner")) && over == "2".equals(q.s("type"))) {
                    l.add(sheetView(s));
                }
            }
            return page(q, l);
        });
        on("spstatement/info", q -> sheetView(sheet(q.s("statement_id"))));
        on("spstatement/send", q -> {
            for (String id : q.s("ids").split(",")) {
                JSONObject d = sheetDetail(id.trim());
                if (d.optInt("status") == 1 || d.optInt("status") == 4) {
                    put(d, "status", 2);
                }
            }
            return null;
        });
        on("spstatement/deldetail", q -> {
            Set<String> ids = new HashSet<>(Arrays.asList(q.s("ids").split(",")));
            for (JSONObject s : sheets) {
                JSONArray keep = new JSONArray();
                for (JSONObject d : list(s.optJSONArray("list"))) {
                    if (!ids.contains(d.optString("detail_id"))) {
                        keep.put(d);
                    }
                }
                put(s, "list", keep);
            }
            return null;
        });
        on("spstatement/editdetail", q -> {
            JSONObject d = sheetDetail(q.s("detail_id"));
            put(d, "pay_money", q.d("pay_money"));
            put(d, "remark", q.s("remark"));
            put(d, "status", 1);
            return null;
        });
        on("spstatement/setdone", q -> {
            put(sheet(q.s("statement_id")), "status", "1");
            return null;
        });
    }

    private static JSONObject payView(JSONObject s, JSONObject p, int status) {
        JSONObject v = copy(p);
        put(v, "statement_id", s.optString("statement_id"));
        put(v, "statement_pay_id", id("sp-"));
        put(v, "status", status);
        put(v, "create_time", now("yyyy-MM-dd HH:mm"));
        String img = v.optString("img_id");
        put(v, "img_path", img.isEmpty() ? "" : fileUrl(img));
        put(v, "img_thumb_path", img.isEmpty() ? "" : fileUrl(img));
        return v;
    }

    private static JSONObject statementInfo(JSONObject s) {
        return J("statement_id", s.optString("statement_id"), "statement_date", s.optString("statement_date"),
                "statement_type", String.valueOf(s.optInt("status")), "statement_num",
                String.valueOf(s.optJSONArray("statement_details") == null ? 0 : s.optJSONArray("statement_details").length()),
                "money", s.optString("statement_money"), "statement_money", s.optString("statement_money"),
                "statement_cycle", s.optString("statement_date"), "attachment_name", s.optString("statement_id") + ".png",
                "attachment_url", fileUrl("seed/" + s.optString("statement_id") + ".png"));
    }
}
