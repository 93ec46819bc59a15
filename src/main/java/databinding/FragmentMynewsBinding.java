/*
 * Binds the My News root. The nav host is checked here; the included app bar is bound by
 * ViewMynewsAppBarBinding from the same root view. The root must be a LinearLayout.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ids.IdResources;

/**
 * Binding of the My News root (layout fragment_mynews): the included app bar and the nested
 * navigation host.
 */
public final class FragmentMynewsBinding implements ViewBinding {

    private final LinearLayout root;

    public final ViewMynewsAppBarBinding content;

    public final FragmentContainerView frMyNewsNavHost;

    private FragmentMynewsBinding(LinearLayout root, ViewMynewsAppBarBinding content,
            FragmentContainerView frMyNewsNavHost) {
        this.root = root;
        this.content = content;
        this.frMyNewsNavHost = frMyNewsNavHost;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static FragmentMynewsBinding bind(View rootView) {
        // Only the nav host's id is checked in this method, so a missing nav host is the only
        // failure this method reports by name.
        int id = IdResources.frMyNewsNavHost;
        FragmentContainerView frMyNewsNavHost = ViewBindings.findChildViewById(rootView, id);
        if (frMyNewsNavHost != null) {
            // The app bar is bound from this layout's root, not from a child view, so its views
            // are searched for in the whole My News layout.
            ViewMynewsAppBarBinding content = ViewMynewsAppBarBinding.bind(rootView);
            return new FragmentMynewsBinding((LinearLayout) rootView, content, frMyNewsNavHost);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
