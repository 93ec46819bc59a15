/*
 * Stand-in routes of the adverts and analytics part: the remote-features definitions the GrowthBook
 * stand-in fetches (`GET /api/features/{sdkKey}`, any key), from stubs/data/adsanalytics/features.json.
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class AdsAnalyticsRoutes implements StandInServer.Routes {
    @Override
    public void register(StandInServer server) {
        server.route("GET", "/api/features/", request -> StandInServer.Response.json(200, server.expand(new String(
                Files.readAllBytes(server.dataFile("adsanalytics/features.json").toPath()), StandardCharsets.UTF_8))));
    }
}
