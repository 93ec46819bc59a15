/*
 * Wraps the edit-root screen's view tree in typed fields. bind resolves six children by ID one
 * after another and creates the binding only if every lookup succeeds. Otherwise it throws a
 * NullPointerException naming the first missing ID. The root must be a LinearLayout; it is stored
 * both as the root and as contentLayout.
 */
package topics;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import yq.ViewIds;

public final class EditRootBinding implements ViewBinding {

    /**
     * Returned by getRoot; this is the same object as contentLayout.
     */
    private final LinearLayout root;

    public final AppBarLayout appBar;

    public final MaterialButton addTopicsButton;

    public final MaterialButton manageTopicsButton;

    public final FragmentContainerView fragmentContainer;

    /**
     * Taken from the root view itself rather than found by ID.
     */
    public final LinearLayout contentLayout;

    public final MaterialButtonToggleGroup toggleGroup;

    public final MaterialToolbar toolbar;

    private EditRootBinding(LinearLayout root, AppBarLayout appBar,
            MaterialButton addTopicsButton, MaterialButton manageTopicsButton,
            FragmentContainerView fragmentContainer, LinearLayout contentLayout,
            MaterialButtonToggleGroup toggleGroup, MaterialToolbar toolbar) {
        this.root = root;
        this.appBar = appBar;
        this.addTopicsButton = addTopicsButton;
        this.manageTopicsButton = manageTopicsButton;
        this.fragmentContainer = fragmentContainer;
        this.contentLayout = contentLayout;
        this.toggleGroup = toggleGroup;
        this.toolbar = toolbar;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Precondition: rootView must be a LinearLayout. The cast only runs once the first four
     * children are found, so a wrong root type can surface as either error.
     */
    public static EditRootBinding bind(View rootView) {
        // Tracks the most recent lookup, so the error after the chain names exactly the view that
        // was absent.
        int id;
        id = ViewIds.appBar;
        AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
        if (appBar != null) {
            id = ViewIds.btnEditRootAddTopics;
            MaterialButton addTopicsButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (addTopicsButton != null) {
                id = ViewIds.btnEditRootManageTopics;
                MaterialButton manageTopicsButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                if (manageTopicsButton != null) {
                    id = ViewIds.fcvEditRoot;
                    FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
                    if (fragmentContainer != null) {
                        // This cast throws ClassCastException if the root is not a LinearLayout.
                        LinearLayout contentLayout = (LinearLayout) rootView;

                        id = ViewIds.mbtgEditRoot;
                        MaterialButtonToggleGroup toggleGroup = (MaterialButtonToggleGroup) ViewBindings.findChildViewById(rootView, id);
                        if (toggleGroup != null) {
                            id = ViewIds.tbEditRoot;
                            MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
                            if (toolbar != null) {
                                // rootView is cast again here and stored as the root, the same
                                // object as contentLayout.
                                return new EditRootBinding((LinearLayout) rootView, appBar, addTopicsButton,
                                        manageTopicsButton, fragmentContainer, contentLayout, toggleGroup,
                                        toolbar);
                            }
                        }
                    }
                }
            }
        }

        // Turns the failed integer ID into its resource name; for example, a missing toolbar
        // reports the name of tbEditRoot.
        var missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
