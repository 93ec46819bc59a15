package standin.server;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the comments service's visible-comments count of one conversation (v4,
 * {@code GET /v4/livecomments/{section}/{content container uuid}/comments/visible/count}, answered
 * {@code {"total": n}}), which can't be had here: it counts the comments posted to that container
 * through {@link CommentsRoutes} (its {@code server.state["comments.comments"]}). It shares that
 * class's path prefix, so it is registered before it and leaves every other path to it.
 */
public final class CommentCountRoutes implements StandInServer.Routes {
    private static final String PREFIX = "/v4/livecomments/";
    private static final String SUFFIX = "/comments/visible/count";
    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route("GET", PREFIX, this::count);
    }

    @SuppressWarnings("unchecked")
    private StandInServer.Response count(StandInServer.Request request) {
        if (!request.path.endsWith(SUFFIX)) return null;
        String[] p = request.path.substring(PREFIX.length(), request.path.length() - SUFFIX.length()).split("/");
        if (p.length != 2) return null;
        List<CommentsRoutes.Comment> stored = (List<CommentsRoutes.Comment>) server.state.get("comments.comments");
        int total = 0;
        for (CommentsRoutes.Comment c : stored == null ? List.<CommentsRoutes.Comment>of() : new ArrayList<>(stored)) if (c.section.equals(p[0]) && c.container.equals(p[1])) total++;
        return StandInServer.Response.json(200, "{\"total\":" + total + "}");
    }
}
