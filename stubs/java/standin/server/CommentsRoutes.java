/*
 * Stand-in for the comments service's live-comments API (v4), which can't be had here. It keeps
 * what it is sent: a container is made the first time an article's container id is asked for;
 * comments and replies posted to it are stored and read back in pages, by selection, one by one
 * or as a user's recent activity; likes, dislikes and flags are counted once per user (the session
 * cookie, or "anonymous") and can be taken back. Empty or over-long comments are refused with 400.
 * Also the users API's login with the sign-in service's access token: each token is one user, who
 * gets a uuid (the number of its user id) and three session cookies; requests carrying the session
 * cookie act as that user, whom the users API gives by id (a token of a sign-in account is that
 * account's one user, on every sign-in, named by the account's display name). A comment another
 * user reported is blocked, as the service's moderators block it ("disabled").
 * And the notifications API: a signed-in user's notifications are the replies and likes others
 * gave their comments (grouped per comment and kind), unless the user turned notifications off.
 * A comment's thread is the one it was posted in: the comment it replies to (the container for a
 * top-level comment), as the app's own new comments name it; a notification's thread is the
 * user's comment it is about.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class CommentsRoutes implements StandInServer.Routes {
    private static final int MAX_LENGTH = 1800;
    private static final String PREFIX = "/v4/livecomments/";

    static final class Comment {
        String section;
        String container;
        String parent;
        String uuid;
        String actor;
        String content;
        long created;
        JsonObject metadata;
        final Map<String, Set<String>> marks = new ConcurrentHashMap<>();
    }

    /** container id → content container uuid, and back. */
    private final Map<String, String> containers = new ConcurrentHashMap<>();
    private final Map<String, String> containerIds = new ConcurrentHashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    /** session cookie → user uuid; sign-in token → user uuid. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> users = new ConcurrentHashMap<>();
    private final Set<String> notificationsOff = ConcurrentHashMap.newKeySet();
    private long clock = System.currentTimeMillis();
    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.state.put("comments.comments", comments);
        server.route("*", PREFIX, this::handle);
        server.route("POST", "/v2/", this::login);
        server.route("GET", "/v2/", this::user);
        server.route("*", "/v5/notifications/", this::notifications);
    }

    private StandInServer.Response login(StandInServer.Request request) {
        if (!request.path.endsWith("/users/login/loginradius")) return null;
        JsonObject in = JsonParser.parseString(request.body.isEmpty() ? "{}" : request.body).getAsJsonObject();
        String token = in.has("token") ? in.get("token").getAsString() : "";
        if (token.isEmpty()) return StandInServer.Response.json(401, "{\"error\":\"token missing\"}");
        Object tokens = server.state.get("auth.accessTokens");
        Object account = tokens instanceof Map ? ((Map<?, ?>) tokens).get(token) : null;
        String uuid = users.computeIfAbsent(account != null ? "account:" + account : token, k -> String.valueOf(users.size() + 1001));
        String session = UUID.randomUUID().toString();
        sessions.put(session, uuid);
        JsonObject result = new JsonObject();
        result.addProperty("uuid", uuid);
        JsonObject out = new JsonObject();
        out.add("result", result);
        out.addProperty("session", session);
        StandInServer.Response response = ok(out);
        response.headers.put("Set-Cookie", "session=" + session + "; Path=/\nuser=" + uuid + "; Path=/\nsite="
                + request.path.split("/")[2] + "; Path=/");
        return response;
    }

    /**
     * The users API: {@code GET /v2/{site}/users/{id}}, a user's id being the number its uuid holds; a sign-in
     * account's user is named by the account's display name, as the service takes it from the sign-in
     * profile (no name while the account has none).
     */
    private StandInServer.Response user(StandInServer.Request request) {
        String[] p = request.path.split("/");
        if (p.length != 5 || !p[3].equals("users") || !users.containsValue(p[4])) return null;
        JsonObject result = new JsonObject();
        result.addProperty("id", Long.parseLong(p[4]));
        result.addProperty("uuid", p[4]);
        Object accounts = server.state.get("auth.accounts");
        for (Map.Entry<String, String> e : users.entrySet()) {
            if (!e.getValue().equals(p[4]) || !e.getKey().startsWith("account:") || !(accounts instanceof Map)) continue;
            Object account = ((Map<?, ?>) accounts).get(e.getKey().substring("account:".length()));
            String name = account instanceof AuthRoutes.Account ? ((AuthRoutes.Account) account).userName : null;
            if (name != null) result.addProperty("name", name);
        }
        JsonObject out = new JsonObject();
        out.add("result", result);
        return ok(out);
    }

    private synchronized StandInServer.Response handle(StandInServer.Request request) {
        String[] p = request.path.substring(PREFIX.length()).split("/");
        String method = request.method;
        String actor = actor(request);
        if (p.length == 1 && method.equals("GET")) return container(p[0], request.query.get("container_id"));
        if (p.length == 3 && p[1].equals("contentcontainer") && method.equals("GET")) {
            String uuid = request.query.get("content_container_uuid");
            return containerIds.containsKey(uuid) ? ok(containerJson(containerIds.get(uuid))) : notFound("container");
        }
        if (p.length == 3 && p[2].equals("recent") && method.equals("GET")) {
            List<Comment> mine = new ArrayList<>();
            for (Comment c : comments) if (c.section.equals(p[0]) && c.actor.equals(p[1])) mine.add(c);
            mine.sort(Comparator.comparingLong((Comment c) -> c.created).reversed());
            return page(mine, null, intOr(request.query.get("limit"), 100), actor);
        }
        if (p.length < 3) return null;
        String section = p[0];
        String cc = p[1];
        if (!containerIds.containsKey(cc)) return notFound("container");
        if (p[2].equals("selection") && method.equals("GET")) {
            List<Comment> found = new ArrayList<>();
            for (String id : request.query.getOrDefault("uuids", "").split(",")) {
                Comment c = find(cc, id.trim());
                if (c != null) found.add(c);
            }
            return page(found, null, found.size(), actor);
        }
        if (!p[2].equals("comments")) return null;
        if (p.length == 3 && method.equals("GET")) {
            List<Comment> all = new ArrayList<>();
            for (Comment c : comments) if (c.container.equals(cc)) all.add(c);
            all.sort(order(request.query.getOrDefault("sorted_by", "newest")));
            return page(all, request.query.get("starting_from"), intOr(request.query.get("limit"), 25), actor);
        }
        if (p.length == 3 && method.equals("POST")) return post(section, cc, cc, request.body, actor);
        Comment target = find(cc, p[3]);
        if (target == null) return notFound("comment");
        if (p.length == 4 && method.equals("POST")) return post(section, cc, target.uuid, request.body, actor);
        if (p.length == 4 && method.equals("DELETE")) {
            if (!target.actor.equals(actor)) return StandInServer.Response.json(403, "{\"error\":\"not your comment\"}");
            comments.remove(target);
            return new StandInServer.Response(204, "application/json", new byte[0]);
        }
        if (p.length == 5 && p[4].equals("single") && method.equals("GET")) return ok(json(target, actor));
        if (p.length == 5 && (p[4].equals("like") || p[4].equals("dislike") || p[4].equals("flag"))) {
            Set<String> by = target.marks.computeIfAbsent(p[4], k -> ConcurrentHashMap.newKeySet());
            if (method.equals("POST")) by.add(actor);
            else if (method.equals("DELETE")) by.remove(actor);
            else return null;
            return new StandInServer.Response(204, "application/json", new byte[0]);
        }
        return null;
    }

    private synchronized StandInServer.Response notifications(StandInServer.Request request) {
        String[] p = request.path.substring("/v5/notifications/".length()).split("/");
        String user = actor(request);
        if (p.length != 2) return null;
        if (user.equals("anonymous")) return StandInServer.Response.json(401, "{\"error\":\"not signed in\"}");
        if (p[1].equals("settings") && request.method.equals("POST")) {
            JsonObject in = JsonParser.parseString(request.body).getAsJsonObject();
            if (in.get("is_user_notification_on").getAsBoolean()) notificationsOff.remove(user); else notificationsOff.add(user);
            return new StandInServer.Response(204, "application/json", new byte[0]);
        }
        if (!p[1].equals("all") || !request.method.equals("GET")) return null;
        JsonArray groups = new JsonArray();
        for (Comment mine : comments) {
            if (notificationsOff.contains(user) || !mine.section.equals(p[0]) || !mine.actor.equals(user)) continue;
            JsonArray replies = new JsonArray();
            for (Comment o : comments) {
                if (o.parent.equals(mine.uuid) && !o.actor.equals(user)) replies.add(notification(mine, o.uuid, o.uuid, o.actor, o.created, "reply"));
            }
            JsonArray likes = new JsonArray();
            for (String by : mine.marks.getOrDefault("like", Set.of())) {
                if (!by.equals(user)) likes.add(notification(mine, "like-" + mine.uuid + "-" + by, mine.uuid, by, mine.created, "like"));
            }
            if (replies.size() > 0) groups.add(group(mine, "reply", replies));
            if (likes.size() > 0) groups.add(group(mine, "like", likes));
        }
        JsonObject out = new JsonObject();
        out.add("broadcasts", new JsonArray());
        out.add("notifications", groups);
        return ok(out);
    }

    private JsonObject notification(Comment target, String id, String content, String actor, long time, String type) {
        JsonObject n = new JsonObject();
        n.addProperty("section_uuid", target.section);
        n.addProperty("content_container_uuid", target.container);
        n.addProperty("thread_uuid", target.uuid);
        n.addProperty("target_uuid", target.uuid);
        n.addProperty("notification_type", type);
        n.addProperty("service_type", "livecomments");
        n.addProperty("notification_uuid", id);
        n.addProperty("content_uuid", content);
        n.addProperty("status", "new");
        n.addProperty("time", time);
        n.addProperty("actor_uuid", actor);
        n.addProperty("actor_type", "user");
        return n;
    }

    private JsonObject group(Comment target, String type, JsonArray items) {
        JsonObject g = new JsonObject();
        g.addProperty("section_uuid", target.section);
        g.addProperty("content_container_uuid", target.container);
        g.addProperty("thread_uuid", target.uuid);
        g.addProperty("target_uuid", target.uuid);
        g.addProperty("notification_type", type);
        g.addProperty("service_type", "livecomments");
        g.add("notifications", items);
        return g;
    }

    private StandInServer.Response container(String section, String containerId) {
        if (containerId == null || containerId.isEmpty()) return StandInServer.Response.json(400, "{\"error\":\"container_id missing\"}");
        String uuid = containers.computeIfAbsent(section + "/" + containerId, k -> UUID.randomUUID().toString());
        containerIds.put(uuid, containerId);
        JsonObject out = new JsonObject();
        out.addProperty("content_container_uuid", uuid);
        out.add("container", containerJson(containerId));
        return ok(out);
    }

    private static JsonObject containerJson(String containerId) {
        JsonObject settings = new JsonObject();
        settings.addProperty("maximum_content_length", MAX_LENGTH);
        JsonObject container = new JsonObject();
        container.addProperty("container_id", containerId);
        container.add("settings", settings);
        return container;
    }

    private StandInServer.Response post(String section, String cc, String parent, String body, String actor) {
        JsonObject in = JsonParser.parseString(body.isEmpty() ? "{}" : body).getAsJsonObject();
        String text = in.has("content") ? in.get("content").getAsString() : "";
        if (text.trim().isEmpty()) return StandInServer.Response.json(400, "{\"error\":\"content is empty\"}");
        if (text.length() > MAX_LENGTH) return StandInServer.Response.json(400, "{\"error\":\"content too long\"}");
        Comment c = new Comment();
        c.section = section;
        c.container = cc;
        c.parent = parent;
        c.uuid = UUID.randomUUID().toString();
        c.actor = actor;
        c.content = text;
        c.created = ++clock;
        c.metadata = in.has("metadata") ? in.getAsJsonObject("metadata") : new JsonObject();
        comments.add(c);
        JsonObject out = new JsonObject();
        out.addProperty("content_uuid", c.uuid);
        return ok(out);
    }

    private StandInServer.Response page(List<Comment> list, String startingFrom, int limit, String actor) {
        int start = 0;
        if (startingFrom != null && !startingFrom.isEmpty()) {
            for (int i = 0; i < list.size(); i++) if (list.get(i).uuid.equals(startingFrom)) start = i + 1;
        }
        int end = limit <= 0 ? start : Math.min(list.size(), start + limit);
        JsonArray contents = new JsonArray();
        for (Comment c : list.subList(start, end)) contents.add(json(c, actor));
        JsonObject out = new JsonObject();
        out.addProperty("more_available", end < list.size());
        out.add("contents", contents);
        return ok(out);
    }

    private JsonObject json(Comment c, String actor) {
        int replies = 0;
        int direct = 0;
        for (Comment o : comments) {
            if (o.parent.equals(c.uuid)) direct++;
            for (Comment up = o; up != null && !up.parent.equals(up.container); up = find(up.container, up.parent)) {
                if (up.parent.equals(c.uuid)) { replies++; break; }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("section_uuid", c.section);
        o.addProperty("content_container_uuid", c.container);
        o.addProperty("thread_uuid", c.parent);
        o.addProperty("parent_uuid", c.parent);
        o.addProperty("content_uuid", c.uuid);
        o.addProperty("actor_uuid", c.actor);
        o.addProperty("content", c.content);
        o.addProperty("date_created", c.created);
        o.addProperty("origin", "app");
        JsonArray actions = new JsonArray();
        for (Map.Entry<String, Set<String>> e : c.marks.entrySet()) if (e.getValue().contains(actor)) actions.add(e.getKey());
        o.add("actions", actions);
        boolean blocked = c.marks.getOrDefault("flag", Set.of()).stream().anyMatch(by -> !by.equals(c.actor));
        o.addProperty("state", blocked ? "disabled" : "visible");
        o.addProperty("total_likes", count(c, "like"));
        o.addProperty("total_dislikes", count(c, "dislike"));
        o.addProperty("total_flags", count(c, "flag"));
        o.addProperty("total_replies", replies);
        o.addProperty("total_direct_replies", direct);
        o.add("metadata", c.metadata);
        return o;
    }

    private static int count(Comment c, String mark) {
        Set<String> by = c.marks.get(mark);
        return by == null ? 0 : by.size();
    }

    private Comment find(String cc, String uuid) {
        for (Comment c : comments) if (c.container.equals(cc) && c.uuid.equals(uuid)) return c;
        return null;
    }

    private static Comparator<Comment> order(String sortedBy) {
        Comparator<Comment> oldest = Comparator.comparingLong(c -> c.created);
        switch (sortedBy) {
            case "oldest": return oldest;
            case "num_likes_desc": return Comparator.comparingInt((Comment c) -> count(c, "like")).reversed().thenComparing(oldest.reversed());
            default: return oldest.reversed();
        }
    }

    /** The user a request comes from: the one whose session cookie it carries, else "anonymous". */
    private String actor(StandInServer.Request request) {
        for (Map.Entry<String, List<String>> h : request.headers.entrySet()) {
            if (h.getKey() == null || !h.getKey().equalsIgnoreCase("Cookie")) continue;
            for (String value : h.getValue()) {
                for (String part : value.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("session") && sessions.containsKey(kv[1])) return sessions.get(kv[1]);
                }
            }
        }
        return "anonymous";
    }

    private static int intOr(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static StandInServer.Response ok(JsonObject json) {
        return StandInServer.Response.json(200, json.toString());
    }

    private static StandInServer.Response notFound(String what) {
        return StandInServer.Response.json(404, "{\"error\":\"" + what + " not found\"}");
    }
}
