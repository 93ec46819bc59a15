/*
 * Stand-in for the config API (GET /v4/publications/{publicationId}/app|home|topics, read by the
 * start through UserSession.syncSubscriptions): stubs/data/config/{kind}.json, the same for every
 * publication the app names (it names its publication by its flavour's key; the config's own
 * publicationId is a number). Premium authors (/authors/premium) and the images are plain data files;
 * the sponsorship image is AdsAnalyticsRoutes'.
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ConfigRoutes implements StandInServer.Routes {

    private static final Pattern CONFIG = Pattern.compile("/v4/publications/([^/]+)/(app|home|topics)");

    @Override
    public void register(StandInServer server) {
        server.route("GET", "/v4/publications/", request -> {
            Matcher m = CONFIG.matcher(request.path);
            if (!m.matches()) return null;
            String json = new String(Files.readAllBytes(server.dataFile("config/" + m.group(2) + ".json").toPath()), StandardCharsets.UTF_8);
            return StandInServer.Response.json(200, server.expand(json));
        });
    }
}
