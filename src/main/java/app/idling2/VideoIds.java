/*
 * Collects the view ids the video screens look up as named constants, each copied from the
 * matching R.id entry.
 */
package app.idling2;

/**
 * The view ids the video screens' bindings look up (DefaultVideoPlayerBinding, FullScreenVideoBinding).
 */
public final class VideoIds {
    public static final int default_video_player_error = R.id.default_video_player_error;
    public static final int default_video_player_view = R.id.default_video_player_view;
    public static final int full_screen_view_container = R.id.full_screen_view_container;
    public static final int loading_view = R.id.loading_view;
    public static final int youtube_web_view = R.id.youtube_web_view;

    /**
     * The private constructor means the class is never instantiated; only its static fields are
     * read.
     */
    private VideoIds() {
    }
}
