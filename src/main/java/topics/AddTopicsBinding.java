/*
 * Wraps the add-topics screen's view tree in typed fields. bind looks up seven required children
 * by ID in a fixed order and builds the binding only when all of them are found. The first lookup
 * that fails ends the chain, and that view's resource name is reported in a NullPointerException.
 * The root itself is cast to FrameLayout and serves as both the root and contentFrame.
 */
package topics;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import yq.ViewIds;

public final class AddTopicsBinding implements ViewBinding {

    /**
     * Returned by getRoot; this is the same object as contentFrame.
     */
    private final FrameLayout rootLayout;

    public final TextInputEditText searchInput;

    /**
     * Not looked up by ID: it is the root view itself.
     */
    public final FrameLayout contentFrame;

    public final TextView emptyBody;

    public final TextView emptyTitle;

    public final LinearLayout emptyLayout;

    public final LinearLayout searchLayout;

    public final RecyclerView topicsList;

    public final TextInputLayout searchInputLayout;

    private AddTopicsBinding(FrameLayout rootLayout,
            TextInputEditText searchInput, FrameLayout contentFrame,
            TextView emptyBody, TextView emptyTitle,
            LinearLayout emptyLayout, LinearLayout searchLayout,
            RecyclerView topicsList, TextInputLayout searchInputLayout) {
        this.rootLayout = rootLayout;
        this.searchInput = searchInput;
        this.contentFrame = contentFrame;
        this.emptyBody = emptyBody;
        this.emptyTitle = emptyTitle;
        this.emptyLayout = emptyLayout;
        this.searchLayout = searchLayout;
        this.topicsList = topicsList;
        this.searchInputLayout = searchInputLayout;
    }

    public FrameLayout getRoot() {
        return rootLayout;
    }

    /**
     * Precondition: rootLayout must be a FrameLayout, otherwise the cast below throws
     * ClassCastException rather than the missing-view error.
     */
    public static AddTopicsBinding bind(View rootLayout) {
        // Holds the ID of the latest lookup, so after any failed check it still names the view
        // that was missing.
        int id;
        id = ViewIds.etSearch;
        // findChildViewById searches below the root, not the root itself.
        TextInputEditText searchInput = (TextInputEditText) ViewBindings.findChildViewById(rootLayout, id);
        if (searchInput != null) {
            // This cast runs only after the search input is found, so a wrong root type surfaces
            // only when that child exists.
            FrameLayout contentFrame = (FrameLayout) rootLayout;

            id = ViewIds.lblAddTopicsEmptyBody;
            TextView emptyBody = (TextView) ViewBindings.findChildViewById(rootLayout, id);
            if (emptyBody != null) {
                id = ViewIds.lblAddTopicsEmptyTitle;
                TextView emptyTitle = (TextView) ViewBindings.findChildViewById(rootLayout, id);
                if (emptyTitle != null) {
                    id = ViewIds.llAddTopicEmpty;
                    LinearLayout emptyLayout = (LinearLayout) ViewBindings.findChildViewById(rootLayout, id);
                    if (emptyLayout != null) {
                        id = ViewIds.llSearch;
                        LinearLayout searchLayout = (LinearLayout) ViewBindings.findChildViewById(rootLayout, id);
                        if (searchLayout != null) {
                            id = ViewIds.rvAddTopics;
                            RecyclerView topicsList = (RecyclerView) ViewBindings.findChildViewById(rootLayout, id);
                            if (topicsList != null) {
                                id = ViewIds.tilAddTopicsSearch;
                                TextInputLayout searchInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootLayout, id);
                                if (searchInputLayout != null) {
                                    // The same FrameLayout is passed twice, once as the root and
                                    // once as contentFrame.
                                    return new AddTopicsBinding(contentFrame, searchInput, contentFrame,
                                            emptyBody, emptyTitle, emptyLayout, searchLayout, topicsList,
                                            searchInputLayout);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Converts the numeric ID into its resource name for the message. For example, if the
        // title lookup failed, id still holds lblAddTopicsEmptyTitle, and that name is reported.
        var missingId = rootLayout.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
