/*
 * Stand-in for Piano's REST API (access check, external conversion, publisher user update), which
 * can't be had here. No one has access: an access check answers granted only for a (user_token, rid)
 * pair that a test's own call granted (grant()). A Play purchase can't be verified here, so a
 * conversion is refused.
 */
package standin.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PianoRoutes implements StandInServer.Routes {
    private static final Set<String> GRANTS = ConcurrentHashMap.newKeySet();
    private final Map<String, String> userFields = new ConcurrentHashMap<>();

    /** Grants access to one resource for one user token; only a test's or the session's own call does this. */
    public static void grant(String userToken, String rid) {
        GRANTS.add(userToken + "\n" + rid);
    }

    public static void revokeAll() {
        GRANTS.clear();
    }

    @Override
    public void register(StandInServer server) {
        server.route("POST", "/api/v3/access/check", request -> {
            Map<String, String> form = form(request);
            String rid = form.getOrDefault("rid", "");
            boolean granted = GRANTS.contains(form.get("user_token") + "\n" + rid);
            return StandInServer.Response.json(200, "{\"code\":0,\"ts\":" + now() + ",\"access\":{\"granted\":" + granted
                    + ",\"revoked\":false,\"resource\":{\"rid\":\"" + escape(rid) + "\"}}}");
        });
        server.route("POST", "/api/v3/conversion/external/create", request -> {
            Map<String, String> form = form(request);
            if (request.header("api_token") == null || form.get("term_id") == null) {
                return StandInServer.Response.json(200, "{\"code\":2,\"ts\":" + now() + ",\"message\":\"api_token and term_id are required\"}");
            }
            return StandInServer.Response.json(200, "{\"code\":400,\"ts\":" + now() + ",\"message\":\"the purchase cannot be verified\"}");
        });
        server.route("POST", "/api/v3/publisher/user/update", request -> {
            Map<String, String> form = form(request);
            String uid = form.get("uid");
            if (request.header("api_token") == null || uid == null) {
                return StandInServer.Response.json(200, "{\"code\":2,\"message\":\"api_token and uid are required\"}");
            }
            userFields.put(uid, form.getOrDefault("custom_fields", ""));
            return StandInServer.Response.json(200, "{\"code\":0,\"user\":{\"uid\":\"" + escape(uid) + "\"}}");
        });
    }

    private static Map<String, String> form(StandInServer.Request request) {
        Map<String, String> form = new LinkedHashMap<>();
        if (request.body == null || request.body.isEmpty()) return form;
        for (String pair : request.body.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            form.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
