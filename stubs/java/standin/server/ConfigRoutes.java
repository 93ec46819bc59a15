/*
 * Stand-in for the config API (GET /v4/publications/{publicationId}/app|home|topics, read by the
 * start through UserSession.syncSubscriptions) and for the sponsorship image host (an S3 bucket:
 * GET /{publication}/android/image.png, whose object metadata x-amz-meta-daily-view-limit sets how
 * often a day the splash sponsorship shows). Premium authors (/authors/premium) and the images are
 * plain data files.
 * Config: stubs/data/config/{kind}.json, the same for every publication the app names (it names
 * its publication by its flavour's key; the config's own publicationId is a number). Sponsorship: stubs/data/sponsorship/
 * image.png, its metadata one "name: value" a line in image.png.meta, or in the server's state under
 * "sponsorship.meta" when a test sets it there.
 */
package standin.server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ConfigRoutes implements StandInServer.Routes {

    private static final Pattern CONFIG = Pattern.compile("/v4/publications/([^/]+)/(app|home|topics)");
    private static final Pattern SPONSORSHIP = Pattern.compile("/[^/]+/android/image\\.png");

    @Override
    public void register(StandInServer server) {
        server.route("GET", "/v4/publications/", request -> {
            Matcher m = CONFIG.matcher(request.path);
            if (!m.matches()) return null;
            String json = new String(Files.readAllBytes(server.dataFile("config/" + m.group(2) + ".json").toPath()), StandardCharsets.UTF_8);
            return StandInServer.Response.json(200, server.expand(json));
        });
        server.route("GET", "/", request -> {
            if (!SPONSORSHIP.matcher(request.path).matches()) return null;
            File image = server.dataFile("sponsorship/image.png");
            if (!image.isFile()) return StandInServer.Response.json(404, "{\"error\":\"NoSuchKey\"}");
            StandInServer.Response response = new StandInServer.Response(200, "image/png", Files.readAllBytes(image.toPath()));
            Object meta = server.state.get("sponsorship.meta");
            File metaFile = server.dataFile("sponsorship/image.png.meta");
            String lines = meta != null ? meta.toString() : metaFile.isFile() ? Files.readString(metaFile.toPath()) : "";
            for (String line : lines.split("\n")) {
                int colon = line.indexOf(':');
                if (colon > 0) response.header(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
            return response;
        });
    }
}
