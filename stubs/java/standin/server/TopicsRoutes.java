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

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TopicsRoutes implements StandInServer.Routes {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Pattern TAG = Pattern.compile("/content/v1/.+/(tags|authors)/(\\d+)");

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
        JsonArray list = new JsonArray();
        for (JsonObject e : NewsRoutes.articles(server).values()) {
            JsonObject attributes = e.getAsJsonObject("data").getAsJsonObject("attributes");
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
}
