/*
 * Stand-in routes of the article part: the text-to-speech service the article's Listen button asks
 * (`texttospeech.TextToSpeechModule`, host the setting `texttospeech.api`), all needing `x-api-key`:
 *   POST /article/{publication}/{id}/text-to-speech/v1?voiceId=      generates the article's audio
 *   GET  /article/{publication}/{id}/text-to-speech/status/v1?voiceId=  404 until generated, then Completed
 *   GET  /article/{publication}/{id}/text-to-speech/metadata/v1       the audio's URL, image and length
 * Generating reads the article (stubs/data/news/articles.json): its length is its title's and
 * paragraphs' words read at 150 a minute; the audio is the media part's WAV (`/audio/`). What was
 * generated is kept in state["tts.generated"] (publication/id -> length in ms).
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ArticleRoutes implements StandInServer.Routes {
    private static final Pattern TTS = Pattern.compile("/article/([^/]+)/([^/]+)/text-to-speech/(status/|metadata/)?v1");

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route("*", "/article/", this::textToSpeech);
    }

    @SuppressWarnings("unchecked")
    private StandInServer.Response textToSpeech(StandInServer.Request request) throws IOException {
        Matcher m = TTS.matcher(request.path);
        if (!m.matches()) return null;
        String key = request.header("x-api-key");
        if (key == null || key.isEmpty()) return StandInServer.Response.json(403, "{\"message\":\"Forbidden\"}");
        Map<String, Long> generated = (Map<String, Long>) server.state.computeIfAbsent("tts.generated", k -> new ConcurrentHashMap<String, Long>());
        String item = m.group(1) + "/" + m.group(2);
        if (m.group(3) == null) {
            if (!request.method.equals("POST")) return null;
            Long length = lengthMs(m.group(2));
            if (length == null) return StandInServer.Response.json(404, "{\"message\":\"No such article\"}");
            generated.put(item, length);
            return StandInServer.Response.json(202, "{}");
        }
        Long length = generated.get(item);
        if (length == null) return StandInServer.Response.json(404, "{\"message\":\"Not generated\"}");
        String base = server.expand("{{base}}/article/" + item + "/text-to-speech/");
        JsonObject out = new JsonObject();
        if (m.group(3).equals("status/")) {
            out.addProperty("status", "Completed");
            out.addProperty("metadataUrl", base + "metadata/v1");
        } else {
            JsonObject urls = new JsonObject();
            urls.addProperty("audio", server.expand("{{base}}/audio/tts-" + m.group(2) + ".wav"));
            urls.addProperty("image", server.expand("{{base}}/images/article-" + m.group(2) + ".png"));
            out.add("urls", urls);
            out.addProperty("lengthMs", length);
        }
        return StandInServer.Response.json(200, out.toString());
    }

    /** The article's reading time, or null when the news data has no such article. */
    private Long lengthMs(String id) throws IOException {
        JsonObject article = id.matches("\\d+") ? NewsRoutes.articles(server).get(Long.valueOf(id)) : null;
        if (article == null) return null;
        StringBuilder text = new StringBuilder(article.getAsJsonObject("data").getAsJsonObject("attributes").get("title").getAsString());
        if (article.has("included")) {
            for (JsonElement block : article.getAsJsonArray("included")) {
                if (!"paragraph".equals(block.getAsJsonObject().get("type").getAsString())) continue;
                text.append(' ').append(block.getAsJsonObject().getAsJsonObject("data").getAsJsonObject("attributes").get("body").getAsString());
            }
        }
        int words = text.toString().replaceAll("<[^>]+>", " ").trim().split("\\s+").length;
        return words * 60_000L / 150;
    }
}
