/*
 * Stand-in for the news content API's tag and author lists (the app's own servers, which can't be had here):
 * the articles of stubs/data/news/articles.json whose search tags hold the tag (whose authors hold the
 * author), newest first as stored.
 *   GET  /content/v1/{configId}/tags/{tagId}[?filterPremium=true]  a tag's articles
 *   GET  /content/v1/{configId}/authors/{authorId}[?filterPremium=true]  an author's articles
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TopicsRoutes implements StandInServer.Routes {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Pattern TAG = Pattern.compile("/content/v1/.+/(tags|authors)/(\\d+)");
    private static final Pattern NOW = Pattern.compile("\\{\\{now-(\\d+)([mhd])}}");

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route("GET", "/content/v1/", this::tag);
    }

    private StandInServer.Response tag(StandInServer.Request request) throws IOException {
        Matcher tag = TAG.matcher(request.path);
        if (!tag.matches()) return null;
        long tagId = Long.parseLong(tag.group(2));
        boolean author = tag.group(1).equals("authors");
        boolean filterPremium = "true".equals(request.query.get("filterPremium"));
        String json = new String(Files.readAllBytes(server.dataFile("news/articles.json").toPath()), StandardCharsets.UTF_8);
        JsonArray list = new JsonArray();
        for (JsonElement e : JsonParser.parseString(render(json)).getAsJsonArray()) {
            JsonObject attributes = e.getAsJsonObject().getAsJsonObject("data").getAsJsonObject("attributes");
            JsonElement premium = attributes.get("subscriptionRequired");
            if (filterPremium && premium != null && !premium.isJsonNull() && premium.getAsBoolean()) continue;
            JsonElement tags = attributes.get(author ? "authors" : "searchTags");
            if (tags == null || !tags.isJsonArray()) continue;
            for (JsonElement t : tags.getAsJsonArray()) {
                if (t.getAsJsonObject().get(author ? "id" : "tag_id").getAsLong() == tagId) {
                    list.add(e);
                    break;
                }
            }
        }
        if (list.isEmpty()) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "unknown " + tag.group(1) + " " + tagId);
            return StandInServer.Response.json(404, GSON.toJson(error));
        }
        JsonObject body = new JsonObject();
        body.add("articles", list);
        return StandInServer.Response.json(200, GSON.toJson(body));
    }

    /** {{base}} and {{now-…}} filled in, as the news routes serve them. */
    private String render(String json) {
        Matcher m = NOW.matcher(server.expand(json));
        StringBuilder out = new StringBuilder();
        Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        while (m.find()) {
            long n = Long.parseLong(m.group(1));
            ChronoUnit unit = m.group(2).equals("m") ? ChronoUnit.MINUTES : m.group(2).equals("h") ? ChronoUnit.HOURS : ChronoUnit.DAYS;
            m.appendReplacement(out, now.minus(n, unit).toString());
        }
        m.appendTail(out);
        return out.toString();
    }
}
