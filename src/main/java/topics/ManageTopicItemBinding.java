/*
 * Binding for a managed-topic row with a delete icon, a drag handle and a name label under a
 * ConstraintLayout root. inflate creates the view and optionally attaches it, then calls bind.
 * bind finds the three children in order and builds the binding only when all three are present.
 * Otherwise it throws a NullPointerException naming the first missing ID.
 */
package topics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import yq.LayoutIds;
import yq.ViewIds;

public final class ManageTopicItemBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final ImageView deleteButton;

    public final ImageView dragHandle;

    public final TextView nameLabel;

    private ManageTopicItemBinding(ConstraintLayout rootView,
            ImageView deleteButton, ImageView dragHandle,
            TextView nameLabel) {
        this.rootView = rootView;
        this.deleteButton = deleteButton;
        this.dragHandle = dragHandle;
        this.nameLabel = nameLabel;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The parent lends layout parameters during inflation, while attaching happens separately and
     * only if attachToParent is true. This keeps the returned binding the same either way.
     */
    public static ManageTopicItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        final var view = inflater.inflate(LayoutIds.manage_topic_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * The lookup order is delete, drag handle, then name; an absent view ends the chain at that
     * step.
     */
    public static ManageTopicItemBinding bind(View rootView) {
        // Keeps the latest looked-up ID so the message after the chain names the failed view.
        int id;
        id = ViewIds.btnManageTopicDelete;
        ImageView deleteButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (deleteButton != null) {
            id = ViewIds.btnManageTopicDragHandle;
            ImageView dragHandle = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (dragHandle != null) {
                id = ViewIds.lblManageTopicName;
                TextView nameLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (nameLabel != null) {
                    // The cast throws ClassCastException if the root is not a ConstraintLayout.
                    return new ManageTopicItemBinding((ConstraintLayout) rootView, deleteButton, dragHandle,
                            nameLabel);
                }
            }
        }

        // For example, a missing drag handle leaves id at btnManageTopicDragHandle, whose resource
        // name is then reported.
        var missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
