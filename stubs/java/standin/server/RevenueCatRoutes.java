/*
 * Stand-in for RevenueCat's REST API (reached through the SDK's proxy URL, the revenue_cat_api_url
 * setting), which can't be had here: the offerings of every app user are stubs/data/revenuecat/offerings.json
 * (packages whose products the Play Store stand-in, playstore.PlayStoreBillingService, lists).
 * Nothing else is served, so customer info and receipts fail and no one has an entitlement.
 */
package standin.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class RevenueCatRoutes implements StandInServer.Routes {
    @Override
    public void register(StandInServer server) {
        server.route("GET", "/v1/subscribers/", request -> {
            if (!request.path.endsWith("/offerings")) return null;
            if (request.headers.keySet().stream().noneMatch(h -> h.equalsIgnoreCase("Authorization"))) {
                return StandInServer.Response.json(401, "{\"code\":7225,\"message\":\"Invalid API Key.\"}");
            }
            try {
                return StandInServer.Response.json(200, new String(Files.readAllBytes(server.dataFile("revenuecat/offerings.json").toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                return StandInServer.Response.json(500, "{\"message\":\"" + e.getMessage() + "\"}");
            }
        });
    }
}
