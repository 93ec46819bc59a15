/*
 * Stand-in routes of the adverts and analytics part: the sponsorship splash image (any path ending in
 * /android/image.png, with its daily view limit header, counting the requests in state
 * "sponsorship.requests"; 404 when stubs/data/adsanalytics/sponsorship.png is absent); the
 * remote-features definitions the GrowthBook stand-in fetches (`GET /api/features/{sdkKey}`, any key),
 * from stubs/data/adsanalytics/features.json; the home feed its `dynamic-homefeed` feature names
 * (`GET /api/{publication}/homefeed`: the home config, stubs/data/config/home.json), counted in state
 * "homefeed.requests";
 * Amplitude's event uploads (`POST /amplitude/2/httpapi`, {"api_key":…,"events":[…]}), kept in state
 * "amplitude.uploads" and answered with the count ingested (400 without an api_key); with the start's
 * log on (start.log) each event received is printed: its type, event and user properties.
 */
package standin.server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
        server.route("GET", "/api/features/", request -> StandInServer.Response.json(200, server.expand(new String(
                Files.readAllBytes(server.dataFile("adsanalytics/features.json").toPath()), StandardCharsets.UTF_8))));
        AtomicInteger homeFeedRequests = new AtomicInteger();
        server.state.put("homefeed.requests", homeFeedRequests);
        server.route("GET", "/api/", request -> {
            if (!request.path.endsWith("/homefeed")) return null;
            homeFeedRequests.incrementAndGet();
            return StandInServer.Response.json(200, server.expand(new String(
                    Files.readAllBytes(server.dataFile("config/home.json").toPath()), StandardCharsets.UTF_8)));
        });
        server.route("POST", "/amplitude/", request -> {
            JsonObject upload = JsonParser.parseString(request.body).getAsJsonObject();
            if (!upload.has("api_key") || upload.get("api_key").getAsString().isEmpty()) return StandInServer.Response.json(400, "{\"code\":400,\"error\":\"missing api_key\"}");
            @SuppressWarnings("unchecked")
            List<String> uploads = (List<String>) server.state.computeIfAbsent("amplitude.uploads", k -> new CopyOnWriteArrayList<String>());
            uploads.add(request.body);
            if ("true".equals(System.getProperty("start.log")) && upload.has("events")) {
                for (com.google.gson.JsonElement e : upload.getAsJsonArray("events")) {
                    JsonObject event = e.getAsJsonObject();
                    System.out.println("I/StandIn: amplitude event \"" + event.get("event_type").getAsString() + "\" (api_key "
                            + upload.get("api_key").getAsString() + ") event_properties=" + event.get("event_properties")
                            + " user_properties=" + event.get("user_properties"));
                }
            }
            // Every event in the upload is counted as ingested, without checking any event's own
            // fields. Amplitude's HTTP API is different: it answers 400 when an event lacks an
            // event_type, or has neither a user_id nor a device_id. Its success answer also
            // carries payload_size_bytes and server_upload_time, which this answer leaves out.
            int count = upload.has("events") ? upload.getAsJsonArray("events").size() : 0;
            return StandInServer.Response.json(200, "{\"code\":200,\"events_ingested\":" + count + "}");
        });
    }
}
