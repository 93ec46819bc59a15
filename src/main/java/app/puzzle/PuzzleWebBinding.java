/*
 * Holds typed references to a web puzzle screen in a ConstraintLayout: a loading bar, an app bar,
 * a no-connection view and a web view. bind finds the children by id in order and throws with the
 * resource name of the first one missing. The app bar view is wrapped in its own AppBarBinding.
 */
package app.puzzle;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.sharedui.view.GeneralErrorView;
import com.jaltevio.sharedui.view.LollipopFixedWebView;

import appbar.AppBarBinding;
import puzzleres.PuzzleIds;

public final class PuzzleWebBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A nested binding built by AppBarBinding.bind on the app bar view, not a raw View.
     */
    @NonNull
    public final AppBarBinding appBar;

    @NonNull
    public final GeneralErrorView noConnectionView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LollipopFixedWebView puzzleWebView;

    private PuzzleWebBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar pbLoading,
                             @NonNull AppBarBinding viewAppBar, @NonNull GeneralErrorView viewNoConnection,
                             @NonNull LollipopFixedWebView wvPuzzle) {
        this.rootView = rootView;
        this.progressBar = pbLoading;
        this.appBar = viewAppBar;
        this.noConnectionView = viewNoConnection;
        this.puzzleWebView = wvPuzzle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PuzzleWebBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        // Lookups run in the order progress bar, app bar, no-connection view, web view. A break
        // leaves id at the first missing one, so only that view is named even if later ones are
        // absent too.
        missingId: {
            id = PuzzleIds.pbLoading;
            ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
            if (pbLoading == null) {
                break missingId;
            }

            id = PuzzleIds.viewAppBar;
            View viewAppBar = ViewBindings.findChildViewById(rootView, id);
            if (viewAppBar == null) {
                break missingId;
            }
            // Runs only once the app bar view is found. Any exception from AppBarBinding.bind
            // leaves this method directly and does not go through the missing-id path below.
            AppBarBinding binding_viewAppBar = AppBarBinding.bind(viewAppBar);

            id = PuzzleIds.viewNoConnection;
            GeneralErrorView viewNoConnection = ViewBindings.findChildViewById(rootView, id);
            if (viewNoConnection == null) {
                break missingId;
            }

            id = PuzzleIds.wvPuzzle;
            LollipopFixedWebView wvPuzzle = ViewBindings.findChildViewById(rootView, id);
            if (wvPuzzle == null) {
                break missingId;
            }

            // The root is cast only here, after all four lookups succeed, so a wrong root type
            // surfaces as ClassCastException only when every child is present.
            return new PuzzleWebBinding((ConstraintLayout) rootView, pbLoading, binding_viewAppBar,
                    viewNoConnection, wvPuzzle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
