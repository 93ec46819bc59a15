/*
 * Stand-in routes of the main screen's part: the metered paywall's server time
 * (`GET /paywall/v1/time` -> {"serverTime":"<ISO-8601 instant, now>"}), which the paywall's periods start from.
 */
package standin.server;

import java.time.Instant;
import com.google.gson.JsonObject;

public final class MainRoutes implements StandInServer.Routes {
    @Override
    public void register(StandInServer server) {
        server.route("GET", "/paywall/v1/time", request -> {
            JsonObject time = new JsonObject();
            time.addProperty("serverTime", Instant.now().toString());
            return StandInServer.Response.json(200, time.toString());
        });
    }
}
