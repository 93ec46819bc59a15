/*
 * Stand-in routes of the adverts and analytics part: the sponsorship splash image (with its daily
 * view limit header, counting the requests it is sent) and the remote-features definitions the
 * GrowthBook stand-in fetches. Data files: stubs/data/adsanalytics/.
 */
package standin.server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdsAnalyticsRoutes implements StandInServer.Routes {
    @Override
    public void register(StandInServer server) {
        AtomicInteger sponsorshipRequests = new AtomicInteger();
        server.state.put("sponsorship.requests", sponsorshipRequests);
        server.route("GET", "/", request -> {
            if (!request.path.endsWith("/android/image.png")) return null;
            sponsorshipRequests.incrementAndGet();
            File image = server.dataFile("adsanalytics/sponsorship.png");
            if (!image.isFile()) return StandInServer.Response.json(404, "{\"error\":\"no sponsorship\"}");
            String limit = new String(Files.readAllBytes(server.dataFile("adsanalytics/sponsorship-daily-view-limit.txt").toPath()),
                    StandardCharsets.UTF_8).trim();
            return new StandInServer.Response(200, "image/png", Files.readAllBytes(image.toPath()))
                    .header("x-amz-meta-daily-view-limit", limit);
        });
        server.route("GET", "/api/features/", request ->
                new StandInServer.Response(200, "application/json; charset=utf-8",
                        Files.readAllBytes(server.dataFile("adsanalytics/features.json").toPath())));
    }
}
