/*
 * Binds the premium header layout, a ConstraintLayout root holding an AppCompatImageView and two
 * TextViews, to final fields. inflate builds the hierarchy from its layout resource and passes the
 * root to bind; bind checks the three children in order and throws a NullPointerException naming
 * the first that is absent, so no field is ever null.
 */
package app.premium.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.navigation.AppIds;
import app.navigation.AppLayouts;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PremiumHeaderBinding implements ViewBinding {
    /**
     * Not looked up: bind casts rootView itself to ConstraintLayout, since the child search covers
     * only descendants; a different root type throws ClassCastException after all three lookups
     * have passed.
     */
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView ivPremiumHeader;

    @NonNull
    public final TextView lblPremiumHeaderText;

    @NonNull
    public final TextView lblPremiumHeaderTitle;

    private PremiumHeaderBinding(@NonNull final ConstraintLayout root,
            @NonNull final AppCompatImageView ivPremiumHeader,
            @NonNull final TextView lblPremiumHeaderText,
            @NonNull final TextView lblPremiumHeaderTitle) {
        this.root = root;
        this.ivPremiumHeader = ivPremiumHeader;
        this.lblPremiumHeaderText = lblPremiumHeaderText;
        this.lblPremiumHeaderTitle = lblPremiumHeaderTitle;
    }

    /**
     * Lookup order is ivPremiumHeader, lblPremiumHeaderText, lblPremiumHeaderTitle; with the last
     * two both absent, the message names lblPremiumHeaderText.
     */
    @NonNull
    public static PremiumHeaderBinding bind(@NonNull final View rootView) {
        final int id_ivPremiumHeader = AppIds.ivPremiumHeader;
        final AppCompatImageView ivPremiumHeaderView = ViewBindings.findChildViewById(rootView, id_ivPremiumHeader);
        if (ivPremiumHeaderView != null) {
            final int id_lblPremiumHeaderText = AppIds.lblPremiumHeaderText;
            final TextView lblPremiumHeaderTextView = ViewBindings.findChildViewById(rootView, id_lblPremiumHeaderText);
            if (lblPremiumHeaderTextView != null) {
                // Uses the same AppIds.lblPremiumHeaderTitle id as the alternate header binding,
                // so both header bindings expose a title field found through one id.
                final int id_lblPremiumHeaderTitle = AppIds.lblPremiumHeaderTitle;
                final TextView lblPremiumHeaderTitleView = ViewBindings.findChildViewById(rootView,
                        id_lblPremiumHeaderTitle);
                if (lblPremiumHeaderTitleView != null) {
                    return new PremiumHeaderBinding((ConstraintLayout) rootView, ivPremiumHeaderView,
                            lblPremiumHeaderTextView, lblPremiumHeaderTitleView);
                }
                final String missingId = rootView.getResources().getResourceName(id_lblPremiumHeaderTitle);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
            final String missingId = rootView.getResources().getResourceName(id_lblPremiumHeaderText);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final String missingId = rootView.getResources().getResourceName(id_ivPremiumHeader);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflate a new view hierarchy from the specified parent {@link ViewGroup}.
     *
     * @param inflater the LayoutInflater instance
     * @param parent   the parent view to attach the view hierarchy to
     * @param attach   {@code true} to attach the new view hierarchy to the
     *                 specified {@code parent} parameter.
     * @return a new instance of the binding class associated with the {@code view_premium_header.xml} layout file.
     */
    @NonNull
    public static PremiumHeaderBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attach) {
        // parent is passed only for layout params, and attaching happens below; a null parent with
        // attach true throws NullPointerException at addView, and a bind failure after attaching
        // leaves the new view inside parent.
        final View root = inflater.inflate(AppLayouts.view_premium_header, parent, false);
        if (attach) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
