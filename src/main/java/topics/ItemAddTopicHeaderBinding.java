/*
 * Binding for a topic section header: one title label under a FrameLayout root. inflate creates
 * the view and bind resolves the label, throwing a NullPointerException with the label's resource
 * name if it is missing.
 */
package topics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import yq.LayoutIds;
import yq.ViewIds;

public final class ItemAddTopicHeaderBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final TextView title;

    private ItemAddTopicHeaderBinding(FrameLayout rootView, TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates against the parent for its layout parameters, then attaches the view only when
     * asked. A null parent fails when attachToParent is true.
     */
    public static ItemAddTopicHeaderBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        final var view = inflater.inflate(LayoutIds.add_topic_header_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ItemAddTopicHeaderBinding bind(View rootView) {
        int id;
        id = ViewIds.lblAddHeaderItemName;
        TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
        // Only one lookup exists, so the failure is thrown right here instead of after a chain.
        if (title == null) {
            final var missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Throws ClassCastException if the root is not a FrameLayout.
        return new ItemAddTopicHeaderBinding((FrameLayout) rootView, title);
    }
}
