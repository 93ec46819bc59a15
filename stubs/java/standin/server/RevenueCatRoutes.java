/*
 * Stand-in for RevenueCat's REST API (reached through the SDK's proxy URL, the revenue_cat_api_url
 * setting), which can't be had here: the offerings of every app user are stubs/data/revenuecat/offerings.json
 * (packages whose products the Play Store stand-in, playstore.PlayStoreBillingService, lists), and the
 * customer info of an app user (fetched, or on logIn's identify) is the subscriber as first seen here,
 * with no purchase and no entitlement. Receipts are not served, so no one gets an entitlement.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RevenueCatRoutes implements StandInServer.Routes {
    /** When each app user was first seen. */
    private final Map<String, Instant> firstSeen = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer server) {
        server.state.put("revenuecat.subscribers", firstSeen);
        server.route("GET", "/v1/subscribers/", request -> {
            // Only the presence of an Authorization header is checked here, so any key at all is
            // accepted, unlike RevenueCat's API, which answers 401 to a key it does not recognize.
            if (request.headers.keySet().stream().noneMatch(h -> h.equalsIgnoreCase("Authorization"))) {
                return StandInServer.Response.json(401, "{\"code\":7225,\"message\":\"Invalid API Key.\"}");
            }
            String rest = request.path.substring("/v1/subscribers/".length());
            if (!rest.contains("/")) return customerInfo(200, rest);
            if (!rest.endsWith("/offerings")) return null;
            try {
                return StandInServer.Response.json(200, new String(Files.readAllBytes(server.dataFile("revenuecat/offerings.json").toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                return StandInServer.Response.json(500, "{\"message\":\"" + e.getMessage() + "\"}");
            }
        });
        // logIn: the customer info of the new app user, 201 when this server had not seen it before
        server.route("POST", "/v1/subscribers/identify", request -> {
            JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
            if (!body.has("new_app_user_id")) return StandInServer.Response.json(400, "{\"code\":7107,\"message\":\"new_app_user_id is required.\"}");
            String user = body.get("new_app_user_id").getAsString();
            return customerInfo(firstSeen.containsKey(user) ? 200 : 201, user);
        });
    }

    private StandInServer.Response customerInfo(int status, String appUserId) {
        Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        JsonObject subscriber = new JsonObject();
        subscriber.addProperty("original_app_user_id", appUserId);
        subscriber.addProperty("first_seen", firstSeen.computeIfAbsent(appUserId, id -> now).toString());
        subscriber.add("entitlements", new JsonObject());
        subscriber.add("subscriptions", new JsonObject());
        subscriber.add("non_subscriptions", new JsonObject());
        subscriber.add("other_purchases", new JsonObject());
        JsonObject out = new JsonObject();
        out.addProperty("request_date", now.toString());
        out.addProperty("request_date_ms", now.toEpochMilli());
        out.add("subscriber", subscriber);
        return StandInServer.Response.json(status, out.toString());
    }
}
