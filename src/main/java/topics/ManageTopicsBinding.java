/*
 * Binding for the manage-topics screen: an empty-state label and a list under a FrameLayout root.
 * The root is stored both as the root and as contentFrame. bind throws a NullPointerException
 * naming the first child it cannot find.
 */
package topics;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import yq.ViewIds;

public final class ManageTopicsBinding implements ViewBinding {

    private final FrameLayout root;

    public final FrameLayout contentFrame;

    public final TextView emptyBody;

    public final RecyclerView topicsList;

    private ManageTopicsBinding(FrameLayout root, FrameLayout contentFrame,
            TextView emptyBody, RecyclerView topicsList) {
        this.root = root;
        this.contentFrame = contentFrame;
        this.emptyBody = emptyBody;
        this.topicsList = topicsList;
    }

    public FrameLayout getRoot() {
        return root;
    }

    /**
     * The root is cast before any lookup, so a root of the wrong type throws ClassCastException
     * before either child is checked.
     */
    public static ManageTopicsBinding bind(View rootView) {
        var rootLayout = (FrameLayout) rootView;

        int id;
        id = ViewIds.lblManageTopicsEmptyBody;
        TextView emptyBody = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (emptyBody != null) {
            id = ViewIds.rvManageTopics;
            RecyclerView topicsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (topicsList != null) {
                // rootLayout fills both the root and contentFrame slots.
                return new ManageTopicsBinding(rootLayout, rootLayout, emptyBody, topicsList);
            }
        }

        // id holds whichever lookup failed, so the message names the missing view.
        var missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
