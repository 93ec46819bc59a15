/*
 * Holds typed references to a video player layout: a ConstraintLayout root, an error text view and
 * a media3 PlayerView. bind looks up both children by id, error text first, and either builds the
 * holder or throws naming the first id it failed to find.
 */
package app.video;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.idling2.VideoIds;

public final class DefaultVideoPlayerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Required by bind, so it is never null once a binding exists.
     */
    @NonNull
    public final AppCompatTextView errorText;

    @NonNull
    public final PlayerView playerView;

    private DefaultVideoPlayerBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull AppCompatTextView defaultVideoPlayerError,
                                      @NonNull PlayerView defaultVideoPlayerView) {
        this.rootView = rootView;
        this.errorText = defaultVideoPlayerError;
        this.playerView = defaultVideoPlayerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DefaultVideoPlayerBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        // Lookup order decides the message. If both views are missing, only the error text's id is
        // reported, because the block breaks at the first failed lookup.
        missingId: {
            id = VideoIds.default_video_player_error;
            AppCompatTextView defaultVideoPlayerError = ViewBindings.findChildViewById(rootView, id);
            if (defaultVideoPlayerError == null) {
                break missingId;
            }

            id = VideoIds.default_video_player_view;
            PlayerView defaultVideoPlayerView = ViewBindings.findChildViewById(rootView, id);
            if (defaultVideoPlayerView == null) {
                break missingId;
            }

            // The ConstraintLayout cast runs only after both lookups succeed, so a wrong root type
            // throws ClassCastException here.
            return new DefaultVideoPlayerBinding((ConstraintLayout) rootView, defaultVideoPlayerError,
                    defaultVideoPlayerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
