/*
 * Ties the app bar layout's views to typed fields. bind finds the icon and title below a given
 * root, and the fields stay fixed for the binding's life. The root is itself the bar, so appbar
 * and getRoot return the same view.
 */
package appbar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrodor.news.R;

/** View binding of the shared app bar (layout view_app_bar): the bar, its back icon and its title. */
public final class AppBarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout appbar;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final TextView title;

    private AppBarBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView icon, @NonNull TextView title) {
        this.rootView = rootView;
        // appbar is the root under a second name, so there is no separate bar view to look up.
        this.appbar = rootView;
        this.icon = icon;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppBarBinding bind(@NonNull View rootView) {
        int id = R.id.appBarIcon;
        AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            // id is reassigned before each lookup, so the exception names whichever view was
            // missing first.
            id = R.id.appBarTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title != null) {
                // The root must be a LinearLayout, or this cast throws ClassCastException.
                return new AppBarBinding((LinearLayout) rootView, icon, title);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
