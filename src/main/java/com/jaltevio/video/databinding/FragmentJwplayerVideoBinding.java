/*
 * Finds the video screen's two required child views by id once and holds them with the root, so
 * callers reach them as fields. bind fails fast when the layout lacks either view.
 */
package com.jaltevio.video.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltevio.video.R;
import com.jaltevio.video.util.VideoLoadingView;
import com.jwplayer.pub.view.JWPlayerView;

/**
 * View binding for the JW video screen: the player view and the loading view.
 */
public final class FragmentJwplayerVideoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final VideoLoadingView loadingView;

    @NonNull
    public final JWPlayerView playerView;

    private FragmentJwplayerVideoBinding(@NonNull FrameLayout rootView, @NonNull VideoLoadingView loadingView,
                                         @NonNull JWPlayerView playerView) {
        this.rootView = rootView;
        this.loadingView = loadingView;
        this.playerView = playerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentJwplayerVideoBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so breaking out of the labeled block leaves
        // id naming the missing view. For example, with no loading_view, the player view is never
        // searched and the message names loading_view.
        missingId: {
            id = R.id.loading_view;
            VideoLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.jw_player_view;
            JWPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            // The cast requires the bound layout's root to be a FrameLayout; any other root throws
            // ClassCastException.
            return new FragmentJwplayerVideoBinding((FrameLayout) rootView, loadingView, playerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
