/*
 * Holds typed references to a puzzle list layout: a FrameLayout root, an error view and a
 * RecyclerView. bind looks up each child by id in a fixed order and either builds the holder or
 * throws, naming the first id it could not find.
 */
package app.puzzle;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.sharedui.view.GeneralErrorView;

import puzzleres.PuzzleIds;

public final class PuzzleListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    /**
     * Same object as the root layout, because bind passes rootView both as the root and as this
     * container.
     */
    @NonNull
    public final FrameLayout puzzleContainer;

    @NonNull
    public final GeneralErrorView errorView;

    @NonNull
    public final RecyclerView puzzleRecyclerView;

    private PuzzleListBinding(@NonNull FrameLayout rootLayout, @NonNull FrameLayout puzzleContainer,
                              @NonNull GeneralErrorView gevPuzzle, @NonNull RecyclerView rvPuzzle) {
        this.rootLayout = rootLayout;
        this.puzzleContainer = puzzleContainer;
        this.errorView = gevPuzzle;
        this.puzzleRecyclerView = rvPuzzle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static PuzzleListBinding bind(@NonNull View rootView) {
        // This cast runs before any lookup, so a root that is not a FrameLayout fails with
        // ClassCastException, not with the missing-view message.
        FrameLayout puzzleContainer = (FrameLayout) rootView;
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        // A failed lookup breaks out of this block with id still set to that view's id. The method
        // returns from inside the block only when both views are found.
        missingId: {
            id = PuzzleIds.gevPuzzle;
            GeneralErrorView gevPuzzle = ViewBindings.findChildViewById(rootView, id);
            if (gevPuzzle == null) {
                break missingId;
            }

            id = PuzzleIds.rvPuzzle;
            RecyclerView rvPuzzle = ViewBindings.findChildViewById(rootView, id);
            if (rvPuzzle == null) {
                break missingId;
            }

            return new PuzzleListBinding((FrameLayout) rootView, puzzleContainer, gevPuzzle, rvPuzzle);
        }
        // Reached only through a break. For example, if the error view exists but the RecyclerView
        // does not, id is PuzzleIds.rvPuzzle and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
