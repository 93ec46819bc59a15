/*
 * Binding for one checkable topic row. inflate builds the row from its layout and bind resolves
 * the checkbox and name label. A missing child throws a NullPointerException carrying that child's
 * resource name. The row root must be a ConstraintLayout.
 */
package topics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.checkbox.MaterialCheckBox;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import yq.LayoutIds;
import yq.ViewIds;

public final class ItemAddTopicBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final MaterialCheckBox checkBox;

    public final TextView nameLabel;

    private ItemAddTopicBinding(ConstraintLayout rootView,
            MaterialCheckBox checkBox, TextView nameLabel) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.nameLabel = nameLabel;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The parent is passed to inflate with attach set to false, so it supplies layout parameters
     * without attaching the view. When attachToParent is true the view is then added by hand, and
     * parent must be non-null in that case.
     */
    public static ItemAddTopicBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        final var view = inflater.inflate(LayoutIds.add_topic_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Looks up the checkbox first and then the label; the first one missing stops the chain.
     */
    public static ItemAddTopicBinding bind(View rootView) {
        int id;
        id = ViewIds.chAddTopicItem;
        MaterialCheckBox checkBox = (MaterialCheckBox) ViewBindings.findChildViewById(rootView, id);
        if (checkBox != null) {
            id = ViewIds.lblAddTopicName;
            TextView nameLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nameLabel != null) {
                // Throws ClassCastException if the root is not a ConstraintLayout.
                return new ItemAddTopicBinding((ConstraintLayout) rootView, checkBox, nameLabel);
            }
        }

        // id still holds the failed lookup, so the message names that view.
        var missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
