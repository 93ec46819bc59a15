/*
 * Stand-in routes of the media part: the podcast episodes' audio (`GET /audio/{name}` -> a WAV
 * file, 30 s of a quiet 440 Hz tone, 8 kHz 8-bit mono), so the episodes podcasts.json names can
 * play in the app's player; the videos the article screen opens (`GET /video/{id}`, the video
 * content template) get the same file, as a sound-only clip.
 */
package standin.server;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MediaRoutes implements StandInServer.Routes {
    private static final int RATE = 8000;
    private static final int SECONDS = 30;

    @Override
    public void register(StandInServer server) {
        server.route("GET", "/audio/", request -> new StandInServer.Response(200, "audio/wav", wav()));
        server.route("GET", "/video/", request -> new StandInServer.Response(200, "audio/wav", wav()));
    }

    private static byte[] wav() {
        int samples = RATE * SECONDS;
        ByteBuffer out = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        out.put("RIFF".getBytes()).putInt(36 + samples).put("WAVE".getBytes());
        out.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE).putShort((short) 1).putShort((short) 8);
        out.put("data".getBytes()).putInt(samples);
        for (int i = 0; i < samples; i++) {
            out.put((byte) (128 + 16 * Math.sin(2 * Math.PI * 440 * i / RATE)));
        }
        return out.array();
    }
}
