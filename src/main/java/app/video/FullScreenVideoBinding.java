/*
 * Holds typed references to a full-screen video layout: a RelativeLayout root, a FrameLayout
 * container, a VideoLoadingView and a YouTubePlayerView. bind finds the three children by id in
 * that order, stops at the first missing one and throws with its resource name. Otherwise it
 * builds the holder around the root.
 */
package app.video;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.jaltevio.video.util.VideoLoadingView;

import app.idling2.VideoIds;

public final class FullScreenVideoBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * A separate child found by id, unlike the puzzle list binding's container, which is the root
     * itself.
     */
    @NonNull
    public final FrameLayout fullScreenViewContainer;

    @NonNull
    public final VideoLoadingView loadingView;

    @NonNull
    public final YouTubePlayerView youtubeWebView;

    private FullScreenVideoBinding(@NonNull RelativeLayout rootView,
                                   @NonNull FrameLayout fullScreenViewContainer,
                                   @NonNull VideoLoadingView loadingView,
                                   @NonNull YouTubePlayerView youtubeWebView) {
        this.rootView = rootView;
        this.fullScreenViewContainer = fullScreenViewContainer;
        this.loadingView = loadingView;
        this.youtubeWebView = youtubeWebView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FullScreenVideoBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        // If the container and loading view are present but the player view is not, id ends as
        // VideoIds.youtube_web_view and that name goes into the exception message.
        missingId: {
            id = VideoIds.full_screen_view_container;
            FrameLayout fullScreenContainerFrame = ViewBindings.findChildViewById(rootView, id);
            if (fullScreenContainerFrame == null) {
                break missingId;
            }

            id = VideoIds.loading_view;
            VideoLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = VideoIds.youtube_web_view;
            YouTubePlayerView youtubeWebView = ViewBindings.findChildViewById(rootView, id);
            if (youtubeWebView == null) {
                break missingId;
            }

            // The RelativeLayout cast happens only after all three lookups succeed.
            return new FullScreenVideoBinding((RelativeLayout) rootView, fullScreenContainerFrame,
                    loadingView, youtubeWebView);
        }
        // getResourceName turns the id into its package:type/entry form. An id missing from the
        // resources makes it throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
