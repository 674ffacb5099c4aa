// Stand-in for the two HTTP servers the app calls but cannot reach from here: the central API
// (allocations, jobs, profile, systems, tokens, training, dashboard, tickets) and the user-news API.
// Used by the tests and the start runner. Both APIs are served by one server on 127.0.0.1 (their
// paths never overlap); the contract it follows is ../shared/api.md.
//
// Seed data: seed.json on the classpath root (stubs/seed.json). Dates there are offsets from the
// moment the seed is loaded ("+3d", "-40d", "+14d3h", "-30m", "now"), served as ISO-8601 strings
// (news: createTimestamp {"millis": long}). Seed accounts (username / password):
//   demo  / demo-pass    (email demo@example.org; tickets, projects, jobs, registrations, PNG photo)
//   other / other-pass   (email other@example.org; one ticket, one project, empty image_data)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DateTimeException;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandInServer {

    private static final Duration TOKEN_LIFETIME = Duration.ofHours(12);
    private static final Pattern OFFSET = Pattern.compile("([+-])(?:(\\d+)d)?(?:(\\d+)h)?(?:(\\d+)m)?");
    private static final String[] PROFILE_FIELDS = {"home_phone_number", "home_phone_extension",
            "bus_phone_number", "bus_phone_extension", "email"};
    private static StandInServer instance;

    private final HttpServer http;
    private final String base;
    private final SecureRandom random = new SecureRandom();

    // State, rebuilt from the seed by reset().
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, JSONObject> profiles = new LinkedHashMap<>();
    private final Map<String, IssuedToken> tokens = new HashMap<>();
    private final List<JSONObject> systems = new ArrayList<>();
    private final List<JSONObject> jobs = new ArrayList<>();
    private final Map<String, JSONArray> projects = new HashMap<>();
    private final List<JSONObject> news = new ArrayList<>();
    private final List<JSONObject> classes = new ArrayList<>();
    private final Map<Integer, JSONObject> sessions = new LinkedHashMap<>();
    private final Map<Integer, Set<String>> registrations = new HashMap<>();
    private final Map<Integer, JSONObject> tickets = new LinkedHashMap<>();
    private final Map<Integer, String> ticketAccount = new HashMap<>(); // null = created logged out
    private int nextTicketId, nextHistoryId;

    private static final class IssuedToken {
        final String token, user; final Instant created; Instant expires, modified;
        IssuedToken(String token, String user, Instant now) {
            this.token = token; this.user = user; created = modified = now; expires = now.plus(TOKEN_LIFETIME);
        }
        JSONObject json() throws JSONException {
            return new JSONObject().put("token", token).put("username", user).put("created", iso(created))
                    .put("expires", iso(expires)).put("modified", iso(modified));
        }
    }

    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    private StandInServer() throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Starts the server once per class loader and points the app's two base URLs at it. */
    public static synchronized StandInServer shared() {
        if (instance == null) {
            try {
                instance = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server failed to start", e);
            }
            System.setProperty("xsede.api.url", instance.base);
            System.setProperty("usernews.api.url", instance.base);
        }
        return instance;
    }

    public String url() { return base; }

    /** Reloads the seed: users, profiles, tickets, registrations...; all tokens are dropped. */
    public synchronized void reset() {
        JSONObject seed;
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json not found on the classpath");
            seed = (JSONObject) resolveDates(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)), Instant.now());
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot load seed.json", e);
        }
        passwords.clear(); profiles.clear(); tokens.clear(); systems.clear(); jobs.clear(); projects.clear();
        news.clear(); classes.clear(); sessions.clear(); registrations.clear(); tickets.clear(); ticketAccount.clear();
        nextTicketId = 1; nextHistoryId = 1;
        try {
            JSONObject users = seed.getJSONObject("users");
            for (String u : keys(users)) {
                JSONObject entry = users.getJSONObject(u);
                passwords.put(u, entry.getString("password"));
                profiles.put(u, entry.optJSONObject("profile") != null ? entry.getJSONObject("profile") : new JSONObject().put("username", u));
            }
            systems.addAll(objects(seed.getJSONArray("systems")));
            jobs.addAll(objects(seed.getJSONArray("jobs")));
            JSONObject p = seed.getJSONObject("projects");
            for (String u : keys(p)) projects.put(u, p.getJSONArray(u));
            news.addAll(objects(seed.getJSONArray("news")));
            for (JSONObject c : objects(seed.getJSONArray("training"))) {
                classes.add(c);
                for (JSONObject s : objects(c.getJSONArray("training_sessions"))) {
                    int id = s.getInt("id");
                    s.put("training_class_id", c.getInt("id"));
                    Set<String> who = new LinkedHashSet<>();
                    JSONArray r = (JSONArray) s.remove("registered_users");
                    for (int i = 0; r != null && i < r.length(); i++) who.add(r.getString(i));
                    registrations.put(id, who);
                    sessions.put(id, s);
                }
            }
            for (JSONObject t : objects(seed.getJSONArray("tickets"))) {
                int id = Integer.parseInt(t.getString("ticket_id"));
                ticketAccount.put(id, (String) t.remove("account"));
                for (JSONObject h : objects(t.getJSONArray("history"))) {
                    h.put("ticket_id", t.getString("ticket_id"));
                    nextHistoryId = Math.max(nextHistoryId, Integer.parseInt(h.getString("history_id")) + 1);
                }
                tickets.put(id, t);
                nextTicketId = Math.max(nextTicketId, id + 1);
            }
        } catch (JSONException e) {
            throw new IllegalStateException("bad seed.json", e);
        }
    }

    // ---- read-only accessors for tests ----

    public synchronized JSONObject ticket(int id) { return tickets.containsKey(id) ? copy(tickets.get(id)) : null; }

    public synchronized int ticketCount() { return tickets.size(); }

    public synchronized JSONObject profile(String username) { return profiles.containsKey(username) ? copy(profiles.get(username)) : null; }

    public synchronized boolean registered(String username, int sessionId) {
        return registrations.getOrDefault(sessionId, Set.of()).contains(username);
    }

    public synchronized boolean tokenValid(String token) {
        IssuedToken t = tokens.get(token);
        return t != null && t.expires.isAfter(Instant.now());
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JSONObject out;
        try {
            String[] path = ex.getRequestURI().getPath().substring(1).split("/", -1);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) { out = route(ex.getRequestMethod(), path, ex, body); }
        } catch (Fail f) {
            code = f.code; out = error(f.getMessage());
        } catch (JSONException | IllegalArgumentException | DateTimeException e) {
            code = 400; out = error("bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            code = 500; out = error("server error: " + e);
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private JSONObject route(String method, String[] path, HttpExchange ex, String body) throws JSONException {
        int n = path.length;
        String api = path[0] + "/" + (n > 1 ? path[1] : "");
        boolean get = method.equals("GET"), post = method.equals("POST"), put = method.equals("PUT"), del = method.equals("DELETE");
        switch (api) {
            case "user-news/-":
                if (get && n >= 5 && path[2].equals("news") && path[3].equals("json")) {
                    if (path[4].equals("search")) return searchNews(path);
                    if (path[4].equals("item") && n == 6) return new JSONObject().put("item", newsItem(find(news, "id", num(path[5]), "news item")));
                }
                break;
            case "tokens/v1":
                if (post && n == 2) return login(ex);
                if ((put || del) && n == 3) {
                    String user = authUser(ex);
                    IssuedToken t = tokens.get(path[2]);
                    if (t == null || !t.user.equals(user)) throw new Fail(404, "no such token for " + user);
                    if (del) tokens.remove(path[2]);
                    else { t.modified = Instant.now(); t.expires = t.modified.plus(TOKEN_LIFETIME); }
                    return ack();
                }
                break;
            case "allocations/v1":
                if (get && n == 3) return envelope(projects.getOrDefault(pathUser(ex, path[2]), new JSONArray()));
                break;
            case "jobs/v1":
                if (get && n == 4 && path[2].equals("username")) return envelope(jobQueues(pathUser(ex, path[3])));
                break;
            case "profile/v1":
                if (n == 3 && (get || put)) {
                    JSONObject p = profiles.get(pathUser(ex, path[2]));
                    if (get) return envelope(new JSONArray().put(p));
                    JSONObject b = new JSONObject(body);
                    boolean any = false;
                    for (String k : PROFILE_FIELDS) if (b.opt(k) instanceof String) { p.put(k, b.getString(k)); any = true; }
                    if (!any) throw new Fail(400, "no profile fields in body");
                    return ack();
                }
                if (put && n == 4 && path[2].equals("photo")) {
                    JSONObject p = profiles.get(pathUser(ex, path[3]));
                    Object img = new JSONObject(body).opt("image_data");
                    if (!(img instanceof String)) throw new Fail(400, "image_data (string) required");
                    String data = ((String) img).replaceAll("\\s", "");
                    Base64.getDecoder().decode(data); // IllegalArgumentException -> 400
                    p.put("image_data", data);
                    return ack();
                }
                break;
            case "systems/v1":
                if (get && n == 2) return envelope(systemsJson(null));
                if (get && n == 3) return envelope(systemsJson(path[2]));
                break;
            case "dashboard/v1":
                if (get && n >= 3 && path[2].equals("training") && n <= 4)
                    return envelope(summaries(true, n == 4 ? pathUser(ex, path[3]) : null));
                break;
            case "training/v1":
                if (get && n >= 4 && n <= 5 && path[2].equals("class")) {
                    String user = n == 5 ? pathUser(ex, path[4]) : null;
                    if (path[3].equals("upcoming") || path[3].equals("past")) return envelope(summaries(path[3].equals("upcoming"), user));
                    return envelope(new JSONArray().put(classJson(find(classes, "id", num(path[3]), "training class"), user)));
                }
                if (n >= 4 && n <= 5 && path[2].equals("session")) {
                    int id = num(path[3]);
                    JSONObject session = sessions.get(id);
                    if (get) {
                        if (session == null) throw new Fail(404, "no training session " + id);
                        return envelope(new JSONArray().put(sessionJson(session, n == 5 ? pathUser(ex, path[4]) : null)));
                    }
                    if ((post || del) && n == 5) return registration(post, id, session, pathUser(ex, path[4]), body);
                }
                break;
            case "tickets/v2":
                if (post && n == 3 && path[2].equals("new")) return createTicket(ex, body);
                if (get && n == 4 && path[2].equals("username")) {
                    String user = pathUser(ex, path[3]);
                    JSONArray out = new JSONArray();
                    tickets.keySet().stream().filter(id -> owns(user, id))
                            .sorted(Comparator.comparing((Integer id) -> tickets.get(id).optString("created")).reversed())
                            .forEach(id -> out.put(tickets.get(id)));
                    return envelope(out);
                }
                if (get && n == 3 && path[2].matches("\\d+")) return envelope(new JSONArray().put(ownTicket(authUser(ex), num(path[2]))));
                if (post && n == 4 && path[2].equals("comment")) return comment(authUser(ex), num(path[3]), body);
                break;
        }
        throw new Fail(404, "no such endpoint: " + method + " /" + String.join("/", path));
    }

    // ---- auth ----

    /** Decoded user:secret from the Basic header, or null for empty credentials ("Basic "). */
    private String[] credentials(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null || !h.trim().regionMatches(true, 0, "Basic", 0, 5)) throw new Fail(401, "Basic credentials required");
        String b64 = h.trim().substring(5).trim();
        if (b64.isEmpty()) return null;
        String dec;
        try {
            dec = new String(Base64.getMimeDecoder().decode(b64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Fail(401, "malformed credentials");
        }
        int i = dec.indexOf(':');
        if (i < 0) throw new Fail(401, "malformed credentials");
        return new String[] {dec.substring(0, i), dec.substring(i + 1)};
    }

    private String authUser(HttpExchange ex) {
        String[] c = credentials(ex);
        if (c == null) throw new Fail(401, "not logged in");
        IssuedToken t = tokens.get(c[1]);
        if (t == null || !t.user.equals(c[0]) || !t.expires.isAfter(Instant.now())) throw new Fail(401, "invalid or expired token");
        return t.user;
    }

    private String pathUser(HttpExchange ex, String u) {
        if (u.isEmpty()) throw new Fail(400, "empty username in path");
        String user = authUser(ex);
        if (!user.equals(u)) throw new Fail(403, "credentials do not match " + u);
        return user;
    }

    private JSONObject login(HttpExchange ex) throws JSONException {
        String[] c = credentials(ex); // any request body is ignored (the app may send a stale one)
        if (c == null || !passwords.containsKey(c[0]) || !passwords.get(c[0]).equals(c[1])) throw new Fail(401, "wrong username or password");
        byte[] raw = new byte[20];
        random.nextBytes(raw);
        StringBuilder token = new StringBuilder();
        for (byte b : raw) token.append(String.format("%02x", b));
        IssuedToken t = new IssuedToken(token.toString(), c[0], Instant.now());
        tokens.put(t.token, t);
        return envelope(new JSONArray().put(t.json()));
    }

    // ---- news ----

    private JSONObject searchNews(String[] path) throws JSONException {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate from = null, to = LocalDate.now(zone);
        boolean outages = true, announcements = true, events = true;
        int limit = 0;
        if ((path.length - 5) % 2 != 0) throw new Fail(400, "search expects key/value segments");
        for (int i = 5; i < path.length; i += 2) {
            String v = path[i + 1];
            switch (path[i]) {
                case "from": from = LocalDate.parse(v); break;
                case "to": to = LocalDate.parse(v); break;
                case "outages": outages = bool(v); break;
                case "announcements": announcements = bool(v); break;
                case "events": events = bool(v); break;
                case "limit": limit = num(v); break;
                default: throw new Fail(400, "unknown search key " + path[i]);
            }
        }
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject story : news) {
            LocalDate day = LocalDate.ofInstant(Instant.parse(story.getString("created")), zone);
            String type = story.optString("type");
            boolean typeOk = type.equals("OUTAGE") ? outages : type.equals("ANNOUNCEMENT") ? announcements
                    : type.equals("EVENT") ? events : outages && announcements && events;
            if (typeOk && (from == null || !day.isBefore(from)) && !day.isAfter(to)) hits.add(story);
        }
        hits.sort(Comparator.comparing((JSONObject o) -> o.optString("created")).reversed());
        JSONArray results = new JSONArray();
        for (JSONObject story : hits) {
            if (limit > 0 && results.length() >= limit) break;
            results.put(new JSONObject().put("item", newsItem(story)));
        }
        return new JSONObject().put("results", results);
    }

    private static JSONObject newsItem(JSONObject story) throws JSONException {
        JSONObject item = copy(story);
        item.remove("created");
        item.put("createTimestamp", new JSONObject().put("millis", Instant.parse(story.getString("created")).toEpochMilli()));
        JSONArray cats = new JSONArray();
        JSONArray names = story.optJSONArray("categories");
        for (int i = 0; names != null && i < names.length(); i++) cats.put(new JSONObject().put("name", names.getString(i)));
        return item.put("categories", cats);
    }

    // ---- systems and jobs ----

    private JSONArray systemsJson(String hostname) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject sys : systems) {
            if (hostname != null && !hostname.equals(sys.optString("hostname"))) continue;
            JSONObject o = copy(sys);
            if (o.optString("resource_type").equals("compute") && !o.has("jobs")) {
                int running = 0, queued = 0, other = 0;
                for (JSONObject j : jobs) {
                    if (!j.optString("hostname").equals(o.optString("hostname"))) continue;
                    String st = j.optString("status");
                    if (st.equals("R")) running++; else if (st.equals("Q")) queued++; else other++;
                }
                o.put("jobs", new JSONObject().put("running", running).put("queued", queued).put("other", other));
            }
            out.put(o);
        }
        if (hostname != null && out.length() == 0) throw new Fail(404, "no system " + hostname);
        return out;
    }

    private JSONArray jobQueues(String user) throws JSONException {
        Map<String, JSONArray> byHost = new LinkedHashMap<>();
        for (JSONObject j : jobs)
            if (j.optString("owner").equals(user)) byHost.computeIfAbsent(j.getString("hostname"), h -> new JSONArray()).put(j);
        JSONArray out = new JSONArray();
        for (Map.Entry<String, JSONArray> e : byHost.entrySet())
            out.put(new JSONObject().put("hostname", e.getKey()).put("jobs", e.getValue()));
        return out;
    }

    // ---- training ----

    private JSONObject sessionJson(JSONObject session, String user) throws JSONException {
        return copy(session).put("is_registered", user != null && registered(user, session.getInt("id")));
    }

    private JSONObject classJson(JSONObject c, String user) throws JSONException {
        JSONObject o = copy(c);
        JSONArray list = new JSONArray();
        for (JSONObject s : objects(c.getJSONArray("training_sessions"))) list.put(sessionJson(sessions.get(s.getInt("id")), user));
        return o.put("training_sessions", list);
    }

    /** One summary per session (ids repeat per class); upcoming = not yet ended. */
    private JSONArray summaries(boolean upcoming, String user) throws JSONException {
        Instant now = Instant.now();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : classes) {
            for (JSONObject s : objects(c.getJSONArray("training_sessions"))) {
                boolean ended = Instant.parse(s.getString("end_date")).isBefore(now);
                if (ended == upcoming) continue;
                out.add(new JSONObject().put("id", c.getInt("id")).put("training_name", c.optString("training_name"))
                        .put("start_date", s.getString("start_date")).put("end_date", s.getString("end_date"))
                        .put("is_registered", user != null && registered(user, s.getInt("id"))));
            }
        }
        Comparator<JSONObject> byStart = Comparator.comparing(o -> Instant.parse(o.optString("start_date")));
        out.sort(upcoming ? byStart : byStart.reversed());
        return new JSONArray(out);
    }

    private JSONObject registration(boolean add, int id, JSONObject session, String user, String body) throws JSONException {
        if (session == null) throw new Fail(404, "no training session " + id);
        Set<String> who = registrations.get(id);
        if (!add) {
            if (!who.remove(user)) throw new Fail(404, user + " is not registered for session " + id);
            return ack();
        }
        if (!body.isBlank()) new JSONObject(body); // registration details must at least be a JSON object
        Instant now = Instant.now();
        if (!(Instant.parse(session.getString("registration_open_date")).isBefore(now)
                && now.isBefore(Instant.parse(session.getString("registration_close_date")))))
            throw new Fail(409, "registration for session " + id + " is not open");
        if (who.contains(user)) throw new Fail(409, user + " is already registered for session " + id);
        int limit = session.optInt("registration_limit", 0);
        if (limit > 0 && who.size() >= limit) throw new Fail(409, "session " + id + " is full");
        who.add(user);
        return ack();
    }

    // ---- tickets ----

    private boolean owns(String user, int id) {
        String account = ticketAccount.get(id);
        if (account != null) return account.equals(user);
        String email = profiles.get(user).optString("email");
        JSONArray req = tickets.get(id).optJSONArray("requestors");
        for (int i = 0; req != null && i < req.length(); i++) if (!email.isEmpty() && req.optString(i).equalsIgnoreCase(email)) return true;
        return false;
    }

    private JSONObject ownTicket(String user, int id) {
        if (!tickets.containsKey(id) || !owns(user, id)) throw new Fail(404, "no ticket " + id + " for " + user);
        return tickets.get(id);
    }

    private JSONObject createTicket(HttpExchange ex, String body) throws JSONException {
        String[] c = credentials(ex);
        String user = c == null ? null : authUser(ex); // empty credentials: created logged out
        JSONObject b = new JSONObject(body);
        String subject = b.optString("subject").trim(), email = b.optString("email").trim();
        if (subject.isEmpty()) throw new Fail(400, "subject is required");
        if (email.isEmpty()) throw new Fail(400, "email is required");
        List<String> cc = new ArrayList<>();
        Object rawCc = b.opt("cc");
        JSONArray ccIn = rawCc instanceof JSONArray ? (JSONArray) rawCc : new JSONArray();
        if (rawCc instanceof String) for (String e : ((String) rawCc).split(",")) ccIn.put(e);
        for (int i = 0; i < ccIn.length(); i++) if (!ccIn.optString(i).trim().isEmpty()) cc.add(ccIn.optString(i).trim());
        int id = nextTicketId++;
        String now = iso(Instant.now()), creator = user != null ? user : email, description = b.optString("problem_description");
        JSONObject t = new JSONObject().put("ticket_id", String.valueOf(id)).put("subject", subject).put("status", "new")
                .put("queue", b.optString("queue").trim().isEmpty() ? "0-Help" : b.optString("queue").trim())
                .put("creator", creator).put("owner", "Nobody").put("requestors", new JSONArray().put(email))
                .put("cc", String.join(",", cc)).put("admin_cc", "").put("problem_description", description)
                .put("created", now).put("due", "").put("resolved", "").put("started", "")
                .put("history", new JSONArray().put(history(id, "Create", creator, description, "Ticket created by " + creator)));
        tickets.put(id, t);
        ticketAccount.put(id, user);
        return ack();
    }

    private JSONObject comment(String user, int id, String body) throws JSONException {
        JSONObject t = ownTicket(user, id);
        Object text = new JSONObject(body).opt("comment");
        if (!(text instanceof String) || ((String) text).trim().isEmpty()) throw new Fail(400, "comment is required");
        t.getJSONArray("history").put(history(id, "Correspond", user, (String) text, "Correspondence added by " + user));
        String st = t.optString("status");
        if (st.equals("resolved") || st.equals("response-required")) t.put("status", "open").put("resolved", "");
        return ack();
    }

    private JSONObject history(int ticketId, String type, String creator, String content, String description) throws JSONException {
        return new JSONObject().put("history_id", String.valueOf(nextHistoryId++)).put("ticket_id", String.valueOf(ticketId))
                .put("transaction_type", type).put("creator", creator).put("created", iso(Instant.now()))
                .put("content", content).put("description", description);
    }

    // ---- small helpers ----

    private static JSONObject envelope(JSONArray result) throws JSONException {
        return new JSONObject().put("status", "success").put("result", result);
    }

    private static JSONObject ack() throws JSONException { return new JSONObject().put("status", "success"); }

    private static JSONObject error(String message) {
        try {
            return new JSONObject().put("status", "error").put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String iso(Instant t) { return t.truncatedTo(ChronoUnit.SECONDS).toString(); }

    private static int num(String v) {
        if (!v.matches("\\d{1,9}")) throw new Fail(400, "not a number: " + v);
        return Integer.parseInt(v);
    }

    private static boolean bool(String v) {
        if (!v.equals("true") && !v.equals("false")) throw new Fail(400, "not a boolean: " + v);
        return v.equals("true");
    }

    private static JSONObject find(List<JSONObject> list, String key, int id, String what) {
        for (JSONObject o : list) if (o.optInt(key, -1) == id) return o;
        throw new Fail(404, "no " + what + " " + id);
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> keys(JSONObject o) {
        List<String> out = new ArrayList<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) out.add(it.next());
        return out;
    }

    private static List<JSONObject> objects(JSONArray a) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    /** Replaces every offset string ("+3d", "-40d", "+14d3h", "-30m", "now") with an ISO instant relative to t0. */
    private static Object resolveDates(Object v, Instant t0) throws JSONException {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            for (String k : keys(o)) o.put(k, resolveDates(o.get(k), t0));
        } else if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            for (int i = 0; i < a.length(); i++) a.put(i, resolveDates(a.get(i), t0));
        } else if (v instanceof String) {
            String str = (String) v;
            if (str.equals("now")) return iso(t0);
            Matcher m = OFFSET.matcher(str);
            if (str.length() > 1 && m.matches()) {
                Duration d = Duration.ofDays(m.group(2) == null ? 0 : Long.parseLong(m.group(2)))
                        .plusHours(m.group(3) == null ? 0 : Long.parseLong(m.group(3)))
                        .plusMinutes(m.group(4) == null ? 0 : Long.parseLong(m.group(4)));
                return iso(m.group(1).equals("+") ? t0.plus(d) : t0.minus(d));
            }
        }
        return v;
    }
}
