/*
 * Stand-in for the recommendations API (POST /reach-apps/rootEvent): answers the articles in
 * stubs/data/adsanalytics/recommendations.json other than the one being read (the request's
 * articleSource.url), and keeps the persistent ids it has seen under "feliz.ids".
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class FelizRoutes implements StandInServer.Routes {
    @Override
    public void register(StandInServer server) {
        Set<String> ids = ConcurrentHashMap.newKeySet();
        server.state.put("feliz.ids", ids);
        server.route("POST", "/reach-apps/rootEvent", request -> {
            JsonObject body;
            try {
                body = JsonParser.parseString(request.body).getAsJsonObject();
            } catch (RuntimeException e) {
                return StandInServer.Response.json(400, "{\"error\":\"bad request body\"}");
            }
            JsonObject source = body.getAsJsonObject("articleSource");
            if (source == null || !source.has("url") || !body.has("persistentId")) {
                return StandInServer.Response.json(400, "{\"error\":\"articleSource.url and persistentId are required\"}");
            }
            ids.add(body.get("persistentId").getAsString());
            String reading = source.get("url").getAsString();
            JsonObject all = JsonParser.parseString(server.expand(new String(
                    Files.readAllBytes(server.dataFile("adsanalytics/recommendations.json").toPath()), StandardCharsets.UTF_8))).getAsJsonObject();
            JsonArray picked = new JsonArray();
            for (JsonElement article : all.getAsJsonObject("data").getAsJsonArray("articles")) {
                if (!reading.equals(article.getAsJsonObject().get("url").getAsString())) picked.add(article);
            }
            JsonObject data = new JsonObject();
            data.add("articles", picked);
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return StandInServer.Response.json(200, answer.toString());
        });
    }
}
