/*
 * Stand-in for the app's remote API, served on this machine (127.0.0.1 only) for the tests and
 * the start command. It answers the paths of com.solnetec.HttpInteerface and
 * com.solnetec.httpConnections.Client under /api/, plus Images/<name> and Update/<name> under the
 * root, from the data in stubs/api-data.json, and keeps what the app saves in memory.
 * The JDK server answers 400 by itself to request targets starting with "//" (before any handler).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

    public static final String DEFAULT_DATA = "stubs/api-data.json";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] CREDENTIAL_KEYS = {"UserName", "Password", "username", "password"};

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path filesDir;

    private final Path dataFile;
    private JsonObject config;
    private JsonObject doneStatus;
    private final List<User> users = new ArrayList<>();
    private final Map<Integer, JsonObject> jobs = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> specifications = new HashMap<>();
    private final Map<Integer, JsonObject> finalJobs = new HashMap<>();
    private final Map<Integer, JsonArray> statuses = new HashMap<>();
    private final Map<Integer, JsonArray> manpower = new HashMap<>();
    private final Map<Integer, JsonArray> materials = new HashMap<>();
    private JsonArray manpowerMaster, materialsMaster, monthlyPerformance, messages;
    private JsonArray cities, specialties, insurances;
    private final List<String> resentMobiles = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();
    private final Map<String, Endpoint> securedEndpoints = securedEndpoints();

    /** One account; national-code users sign in with an MD5 of their password once it is "new". */
    private static class User {
        String userName;
        String nationalCode;
        String password;
        String passwordMd5;
        JsonObject profile;

        boolean national() {
            return nationalCode != null;
        }

        String id() {
            return profile.get("HEMP_PER_IDN").getAsString();
        }

        boolean accepts(String given) {
            if (given == null)
                return false;
            if (!national())
                return given.equals(password);
            return passwordMd5 != null && unpadded(given).equals(unpadded(passwordMd5));
        }
    }

    private record Reply(int code, String body) {
    }

    private interface Endpoint {
        Reply answer(User u, JsonObject body, Map<String, String> query);
    }

    public static ApiServer start(int port) throws IOException {
        return start(port, Paths.get(DEFAULT_DATA));
    }

    /** Images and update packages are read from the folder holding the data file. */
    public static ApiServer start(int port, Path dataFile) throws IOException {
        ApiServer api = new ApiServer(port, dataFile);
        api.server.start();
        return api;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer api = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("API stand-in at " + api.rootUrl() + "api/");
    }

    private ApiServer(int port, Path dataFile) throws IOException {
        this.dataFile = dataFile;
        filesDir = dataFile.toAbsolutePath().getParent();
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Forgets what the app saved: reloads the data file. */
    public synchronized void reset() throws IOException {
        users.clear();
        jobs.clear();
        specifications.clear();
        finalJobs.clear();
        statuses.clear();
        manpower.clear();
        materials.clear();
        resentMobiles.clear();
        calls.clear();
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        config = data.getAsJsonObject("config");
        doneStatus = data.getAsJsonObject("doneStatus");
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.userName = text(o, "userName");
            u.nationalCode = text(o, "nationalCode");
            u.password = text(o, "password");
            if (u.national() && !"old".equals(text(o, "passwordState")))
                u.passwordMd5 = md5(u.password, true);
            u.profile = o.getAsJsonObject("profile");
            users.add(u);
        }
        for (JsonElement e : data.getAsJsonArray("jobs")) {
            JsonObject job = e.getAsJsonObject();
            int id = job.get("MPWO_PWO").getAsInt();
            jobs.put(id, job);
            if (job.has("_specification"))
                specifications.put(id, job.getAsJsonObject("_specification"));
            statuses.put(id, arrayOrEmpty(job, "_statuses"));
            manpower.put(id, arrayOrEmpty(job, "_manpower"));
            materials.put(id, arrayOrEmpty(job, "_materials"));
        }
        manpowerMaster = data.getAsJsonArray("manpower");
        materialsMaster = data.getAsJsonArray("materials");
        monthlyPerformance = data.getAsJsonArray("monthlyPerformance");
        messages = data.getAsJsonArray("messages");
        cities = data.getAsJsonArray("cities");
        specialties = data.getAsJsonArray("specialties");
        insurances = data.getAsJsonArray("insurances");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:port/", the value for GlobalInfo.IP; BaseURL is this plus "api/". */
    public String rootUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The live app config (GetAppConf); change last_version etc. here. */
    public synchronized JsonObject config() {
        return config;
    }

    /** The specification stored for a job, or null. */
    public synchronized JsonObject specification(int jobId) {
        JsonObject s = specifications.get(jobId);
        return s == null ? null : s.deepCopy();
    }

    /** The last final save (InsertJob body without credentials) for a job, or null. */
    public synchronized JsonObject savedJob(int jobId) {
        JsonObject s = finalJobs.get(jobId);
        return s == null ? null : s.deepCopy();
    }

    /** How often an API path (lower case, under api/, e.g. "personal/getmessages") was asked. */
    public synchronized int calls(String endpoint) {
        return Collections.frequency(calls, endpoint);
    }

    /** Phone numbers received by register/resend/, oldest first. */
    public synchronized List<String> resentMobiles() {
        return new ArrayList<>(resentMobiles);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8)
                    .replaceAll("/+", "/").replaceAll("^/|/$", "");
            String key = path.toLowerCase(Locale.ROOT);
            byte[] raw = ex.getRequestBody().readAllBytes();
            if (key.startsWith("images/")) {
                sendFile(ex, filesDir.resolve("images"), path.substring(7));
                return;
            }
            if (key.startsWith("update/")) {
                sendFile(ex, filesDir.resolve("update"), path.substring(7));
                return;
            }
            Reply reply;
            if (!key.startsWith("api/")) {
                reply = new Reply(404, "\"Not found\"");
            } else {
                Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                JsonObject body = parseBody(new String(raw, StandardCharsets.UTF_8), type);
                synchronized (this) {
                    reply = route(key.substring(4), body, query);
                }
            }
            send(ex, reply.code(), "application/json; charset=utf-8",
                    reply.body().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    "\"Error\"".getBytes(StandardCharsets.UTF_8));
        }
    }

    private Reply route(String endpoint, JsonObject body, Map<String, String> q) {
        calls.add(endpoint);
        switch (endpoint) {
            case "login/mislogin":
            case "login":
                return userNameLogin(body);
            case "login/getappconf":
                return ok(config);
            case "login/validatenationalcode":
                return validateNationalCode(body);
            case "login/oldloginnationalcode":
                return oldNationalLogin(body);
            case "login/newloginnationalcode":
                return newNationalLogin(body);
            case "citys":
                return limited(cities, q);
            case "specialitys":
                return limited(specialties, q);
            case "insurances":
                return limited(insurances, q);
            case "register/resend":
                return resend(body);
        }
        Endpoint secured = securedEndpoints.get(endpoint);
        if (secured == null)
            return new Reply(404, "\"Not found\"");
        User u = authenticate(body);
        if (u == null)
            return new Reply(401, "\"Invalid user name or password\"");
        return secured.answer(u, body, q);
    }

    /** The paths whose body must carry a valid user name and password. */
    private Map<String, Endpoint> securedEndpoints() {
        Map<String, Endpoint> m = new HashMap<>();
        m.put("personal/monthlyperformance", (u, b, q) -> monthlyPerformance(u, q));
        m.put("personal/userjobinfo", (u, b, q) -> userJobInfo(u));
        m.put("personal/getmessages", (u, b, q) -> userMessages(u));
        m.put("userjobs/user_jobs", (u, b, q) -> userJobs(u, q, null));
        m.put("userjobs/user_selected_jobs", (u, b, q) -> userJobs(u, q, idList(q.get("id"))));
        m.put("userjobs/job_detail", (u, b, q) -> jobDetail(u, List.of(integer(b, "id"))));
        m.put("userjobs/all_job_detail", (u, b, q) -> jobDetail(u, idList(q.get("jobs"))));
        m.put("userjobs/select_job_status", (u, b, q) -> savedRows(u, statuses, List.of(integer(b, "id"))));
        m.put("userjobs/select_job_status_all", (u, b, q) -> savedRows(u, statuses, idList(q.get("jobs"))));
        m.put("userjobs/select_manpower", (u, b, q) -> page(search(manpowerMaster, q.get("search"),
                "HEMP_FOR_NAM", "HEMP_SUR_NAM", "MOEM_HEMP_EMP", "MOEM_OEM"), q));
        m.put("userjobs/select_manpower_byid_",
                (u, b, q) -> savedRows(u, manpower, List.of(integer(b, "MPPU_MPRI_MPWR_MPWO_PWO"))));
        m.put("userjobs/select_manpower_all", (u, b, q) -> savedRows(u, manpower, idList(q.get("jobs"))));
        m.put("userjobs/select_consumingmaterials", (u, b, q) -> page(search(materialsMaster, q.get("search"),
                "IITM_FAR_NAM", "IITM_COD", "MITM_IITM_ITM"), q));
        m.put("userjobs/select_consumingmaterials2", (u, b, q) -> page(materialsMaster, q));
        m.put("userjobs/select_consumingmaterials_byid",
                (u, b, q) -> savedRows(u, materials, List.of(integer(b, "MMPU_MPRI_MPWR_MPWO_PWO"))));
        m.put("userjobs/select_consumingmaterials_all", (u, b, q) -> savedRows(u, materials, idList(q.get("jobs"))));
        m.put("userjobs/select_jobspecifications", (u, b, q) -> jobSpecification(u, integer(b, "MPWR_MPWO_PWO")));
        m.put("userjobs/insert_jobspecifications", (u, b, q) -> insertJobSpecification(u, b));
        m.put("userjobs/insertjob", (u, b, q) -> insertJob(u, b));
        return m;
    }

    // ---------------------------------------------------------------- sign-in

    private Reply userNameLogin(JsonObject body) {
        User u = findUser(text(body, "username"));
        if (u == null || u.national() || !u.accepts(text(body, "password")))
            return new Reply(401, "\"Invalid user name or password\"");
        return profileReply(u);
    }

    /** OldUserIsValid: the code is known; NewUserisValid: its password was moved to the new form. */
    private Reply validateNationalCode(JsonObject body) {
        User u = findNational(text(body, "username"));
        JsonObject row = new JsonObject();
        row.addProperty("OldUserIsValid", u != null);
        row.addProperty("NewUserisValid", u != null && u.passwordMd5 != null);
        return ok(dataOf(List.of(row)));
    }

    /** Checks the old (plain) password and stores New_Password, the MD5 the app sends from now on. */
    private Reply oldNationalLogin(JsonObject body) {
        User u = findNational(text(body, "username"));
        if (u == null || u.passwordMd5 != null || !u.password.equals(text(body, "password")))
            return new Reply(401, "\"Invalid user name or password\"");
        String newPassword = text(body, "New_Password");
        u.passwordMd5 = newPassword != null && !newPassword.isEmpty() ? newPassword : md5(u.password, false);
        return profileReply(u);
    }

    private Reply newNationalLogin(JsonObject body) {
        User u = findNational(text(body, "username"));
        if (u == null || !u.accepts(text(body, "password")))
            return new Reply(401, "\"Invalid user name or password\"");
        return profileReply(u);
    }

    private Reply profileReply(User u) {
        JsonObject p = new JsonObject();
        for (String k : new String[]{"HEMP_PER_IDN", "HEMP_FOR_NAM", "HEMP_SUR_NAM", "IMAGE_URL"})
            p.add(k, u.profile.get(k));
        p.addProperty("UUSR_USR", u.national() ? u.nationalCode : u.userName.toUpperCase(Locale.ROOT));
        return ok(dataOf(List.of(p)));
    }

    private User authenticate(JsonObject body) {
        String name = text(body, "username");
        if (name == null)
            name = text(body, "UserName");
        String password = text(body, "password");
        if (password == null)
            password = text(body, "Password");
        User u = findUser(name);
        return u != null && u.accepts(password) ? u : null;
    }

    private User findUser(String name) {
        if (name == null)
            return null;
        String n = name.replace(" ", "").trim();
        for (User u : users)
            if (n.equalsIgnoreCase(u.userName) || n.equals(u.nationalCode))
                return u;
        return null;
    }

    private User findNational(String code) {
        User u = findUser(code);
        return u != null && u.national() ? u : null;
    }

    private Reply resend(JsonObject body) {
        String mobile = text(body, "mobile");
        if (mobile == null || mobile.isEmpty())
            return new Reply(400, "\"mobile is required\"");
        resentMobiles.add(mobile);
        return ok("\"OK\"");
    }

    // ---------------------------------------------------------------- personal

    private Reply monthlyPerformance(User u, Map<String, String> q) {
        String prefix = q.get("year") + "/" + String.format("%02d", toInt(q.get("month"), 0)) + "/";
        List<JsonElement> rows = new ArrayList<>();
        for (JsonElement e : monthlyPerformance) {
            JsonObject o = e.getAsJsonObject();
            if (u.id().equals(text(o, "HEMP_PER_IDN")) && text(o, "HEEE_DTE").startsWith(prefix))
                rows.add(o);
        }
        return ok(dataOf(rows));
    }

    private Reply userJobInfo(User u) {
        JsonObject p = new JsonObject();
        for (String k : new String[]{"HEMP_PER_IDN", "HJOB_NAM", "HPRT_NAM"})
            p.add(k, u.profile.get(k));
        return ok(dataOf(List.of(p)));
    }

    private Reply userMessages(User u) {
        List<JsonElement> rows = new ArrayList<>();
        for (JsonElement e : messages)
            if (u.id().equals(text(e.getAsJsonObject(), "_to")))
                rows.add(visible(e.getAsJsonObject()));
        return ok(dataOf(rows));
    }

    // ---------------------------------------------------------------- jobs

    /** A job of this user, or null. */
    private JsonObject userJob(User u, int id) {
        JsonObject job = jobs.get(id);
        return job != null && u.id().equals(text(job, "_assignee")) ? job : null;
    }

    private boolean isDone(JsonObject job) {
        return text(doneStatus, "MPWO_STT").equals(text(job, "MPWO_STT"));
    }

    private Reply userJobs(User u, Map<String, String> q, List<Integer> ids) {
        boolean onlyNew = Boolean.parseBoolean(q.get("onlynew"));
        String search = q.get("search");
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject job : jobs.values()) {
            int id = job.get("MPWO_PWO").getAsInt();
            if (userJob(u, id) == null || (onlyNew && isDone(job)) || (ids != null && !ids.contains(id)))
                continue;
            if (matches(job, search, "MPWO_PWO", "MEDL_NAM", "MEQP_COD", "MPRF_NAM", "MACV_NAM"))
                rows.add(visible(job));
        }
        return ok(dataOf(rows));
    }

    /** One row per checklist item, each carrying the job's fields (one plain row when none). */
    private Reply jobDetail(User u, List<Integer> ids) {
        List<JsonElement> rows = new ArrayList<>();
        for (int id : ids) {
            JsonObject job = userJob(u, id);
            if (job == null)
                continue;
            JsonObject head = visible(job);
            head.add("HEMP_FOR_NAM", u.profile.get("HEMP_FOR_NAM"));
            head.add("HEMP_SUR_NAM", u.profile.get("HEMP_SUR_NAM"));
            JsonArray items = arrayOrEmpty(job, "_checklist");
            if (items.isEmpty())
                rows.add(head);
            for (JsonElement item : items) {
                JsonObject row = head.deepCopy();
                for (Map.Entry<String, JsonElement> f : item.getAsJsonObject().entrySet())
                    row.add(f.getKey(), f.getValue());
                rows.add(row);
            }
        }
        return ok(dataOf(rows));
    }

    private Reply savedRows(User u, Map<Integer, JsonArray> store, List<Integer> ids) {
        List<JsonElement> rows = new ArrayList<>();
        for (int id : ids)
            if (userJob(u, id) != null)
                store.get(id).forEach(rows::add);
        return ok(dataOf(rows));
    }

    /** A JSON array holding the saved specification, "[]" when there is none. */
    private Reply jobSpecification(User u, int id) {
        JsonObject saved = userJob(u, id) == null ? null : specifications.get(id);
        JsonArray out = new JsonArray();
        if (saved != null) {
            JsonObject s = saved.deepCopy();
            JsonObject status = s.has("JobStatus") && s.get("JobStatus").isJsonObject()
                    ? s.getAsJsonObject("JobStatus") : null;
            if (status != null) {
                s.add("MPRI_IMT_HUR", status.get("MPRI_IMT_HUR"));
                s.add("MPRI_IMT_MIN", status.get("MPRI_IMT_MIN"));
            }
            s.remove("JobStatus");
            out.add(s);
        }
        return ok(out);
    }

    private Reply insertJobSpecification(User u, JsonObject body) {
        int id = integer(body, "MPWR_MPWO_PWO");
        if (userJob(u, id) == null)
            return new Reply(404, "\"Job not found\"");
        JsonObject s = withoutCredentials(body);
        s.addProperty("MPWR_STR_TIM", isoTime(text(s, "MPWR_STR_TIM")));
        s.addProperty("MPWR_FIN_TIM", isoTime(text(s, "MPWR_FIN_TIM")));
        specifications.put(id, s);
        return ok("\"OK\"");
    }

    /** Stores the status, manpower and material rows sent and marks the job done. */
    private Reply insertJob(User u, JsonObject body) {
        int id = integer(body, "MPWO_PWO");
        JsonObject job = userJob(u, id);
        if (job == null)
            return new Reply(404, "\"Job not found\"");
        storeRows(body, "JobStatus", statuses, id, "MPRI_MPWR_MPWO_PWO");
        storeRows(body, "Manpower", manpower, id, "MPPU_MPRI_MPWR_MPWO_PWO");
        storeRows(body, "ConsumingMaterials", materials, id, "MMPU_MPRI_MPWR_MPWO_PWO");
        job.add("MPWO_STT", doneStatus.get("MPWO_STT"));
        job.add("MPWO_PWO_STT", doneStatus.get("MPWO_PWO_STT"));
        finalJobs.put(id, withoutCredentials(body));
        return ok("\"Save Completed\"");
    }

    private void storeRows(JsonObject body, String key, Map<Integer, JsonArray> store, int id, String jobKey) {
        if (!body.has(key) || !body.get(key).isJsonArray())
            return;
        JsonArray rows = new JsonArray();
        for (JsonElement e : body.getAsJsonArray(key)) {
            JsonObject row = withoutCredentials(e.getAsJsonObject());
            row.remove("RunStatus__translated");
            row.remove("MachineStatus_translated");
            row.addProperty(jobKey, id);
            rows.add(row);
        }
        store.put(id, rows);
    }

    // ---------------------------------------------------------------- lists

    private JsonArray search(JsonArray list, String text, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list)
            if (matches(e.getAsJsonObject(), text, keys))
                out.add(e);
        return out;
    }

    private static boolean matches(JsonObject o, String text, String... keys) {
        if (text == null || text.trim().isEmpty())
            return true;
        String t = text.trim().toLowerCase(Locale.ROOT);
        for (String k : keys) {
            String v = text(o, k);
            if (v != null && v.toLowerCase(Locale.ROOT).contains(t))
                return true;
        }
        String full = text(o, "HEMP_FOR_NAM") + " " + text(o, "HEMP_SUR_NAM");
        return o.has("HEMP_FOR_NAM") && full.toLowerCase(Locale.ROOT).contains(t);
    }

    /** pageNumber starts at 1, as the app sends it. */
    private Reply page(JsonArray list, Map<String, String> q) {
        long number = Math.max(1, toInt(q.get("pageNumber"), 1));
        long size = Math.max(1, toInt(q.get("pageSize"), 15));
        List<JsonElement> rows = new ArrayList<>();
        for (long i = (number - 1) * size; i < Math.min(list.size(), number * size); i++)
            rows.add(list.get((int) i));
        return ok(dataOf(rows));
    }

    private Reply limited(JsonArray list, Map<String, String> q) {
        int limit = toInt(q.get("limit"), list.size());
        JsonArray results = new JsonArray();
        for (int i = 0; i < Math.min(limit, list.size()); i++)
            results.add(list.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("count", list.size());
        out.add("results", results);
        return ok(out);
    }

    // ---------------------------------------------------------------- helpers

    private static Reply ok(Object body) {
        return new Reply(200, body instanceof String ? (String) body : GSON.toJson((JsonElement) body));
    }

    private static JsonObject dataOf(List<JsonElement> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        JsonObject o = new JsonObject();
        o.add("data", a);
        return o;
    }

    /** A copy without the server-only "_" keys. */
    private static JsonObject visible(JsonObject o) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet())
            if (!e.getKey().startsWith("_"))
                out.add(e.getKey(), e.getValue().deepCopy());
        return out;
    }

    private static JsonObject withoutCredentials(JsonObject o) {
        JsonObject out = o.deepCopy();
        for (String k : CREDENTIAL_KEYS)
            out.remove(k);
        return out;
    }

    private static JsonArray arrayOrEmpty(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key).deepCopy() : new JsonArray();
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int integer(JsonObject o, String key) {
        return toInt(text(o, key), 0);
    }

    private static int toInt(String s, int fallback) {
        try {
            return s == null ? fallback : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** "12,13, 14" as the app joins job ids. */
    private static List<Integer> idList(String ids) {
        List<Integer> out = new ArrayList<>();
        if (ids != null)
            for (String s : ids.split(","))
                if (!s.trim().isEmpty() && toInt(s, -1) >= 0)
                    out.add(toInt(s, -1));
        return out;
    }

    /** "8:5", "dd/MM/yyyy 8:5:00" or an ISO value -> "1900-01-01T08:05:00" (the app reads after "T"). */
    private static String isoTime(String value) {
        if (value == null || value.isEmpty() || value.contains("T"))
            return value;
        String[] tokens = value.trim().split(" ");
        String[] p = tokens[tokens.length - 1].split(":");
        if (p.length < 2)
            return value;
        return String.format("1900-01-01T%02d:%02d:%02d", toInt(p[0], 0), toInt(p[1], 0),
                p.length > 2 ? toInt(p[2], 0) : 0);
    }

    /** Hex MD5; padded is Activity_Login.md5, unpadded is its Get_MD5 (no leading zero per byte). */
    static String md5(String s, boolean padded) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                String h = Integer.toHexString(0xFF & b);
                sb.append(padded && h.length() < 2 ? "0" + h : h);
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Brings a padded 32-digit MD5 to the unpadded form so both app forms compare equal. */
    private static String unpadded(String hex) {
        String h = hex.toLowerCase(Locale.ROOT);
        if (h.length() != 32 || !h.matches("[0-9a-f]+"))
            return h;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i += 2)
            sb.append(Integer.toHexString(Integer.parseInt(h.substring(i, i + 2), 16)));
        return sb.toString();
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null)
            return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static JsonObject parseBody(String body, String contentType) {
        if (contentType != null && contentType.contains("x-www-form-urlencoded")) {
            JsonObject o = new JsonObject();
            parseForm(body).forEach(o::addProperty);
            return o;
        }
        if (body.trim().isEmpty())
            return new JsonObject();
        JsonElement e = JsonParser.parseString(body);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static void sendFile(HttpExchange ex, Path dir, String name) throws IOException {
        Path file = dir.resolve(name).normalize();
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..")
                || !file.startsWith(dir) || !Files.isRegularFile(file)) {
            send(ex, 404, "application/json; charset=utf-8", "\"Not found\"".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
