/*
 * Binds an already inflated premium screen whose root is a NestedScrollView, looking up a
 * LinearLayout, a FrameLayout and a RecyclerView under that root and exposing them as final
 * fields. bind is the only way to build an instance; it checks each required child in a fixed
 * order and throws on the first one that is absent, so a returned binding never holds a null view.
 */
package app.premium.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.navigation.AppIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PremiumBinding implements ViewBinding {
    /**
     * Same object as scrollView: both come from casting rootView to NestedScrollView, and getRoot
     * returns it.
     */
    private final NestedScrollView root;

    @NonNull
    public final LinearLayout llPremium;

    @NonNull
    public final FrameLayout premiumHeaderContainer;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final RecyclerView rvPremium;

    private PremiumBinding(@NonNull final NestedScrollView root,
            @NonNull final LinearLayout llPremium,
            @NonNull final FrameLayout premiumHeaderContainer,
            @NonNull final NestedScrollView scrollView,
            @NonNull final RecyclerView rvPremium) {
        this.root = root;
        this.llPremium = llPremium;
        this.premiumHeaderContainer = premiumHeaderContainer;
        this.scrollView = scrollView;
        this.rvPremium = rvPremium;
    }

    /**
     * Lookups go llPremium, then premiumHeaderContainer, then rvPremium; if two are absent, only
     * the first in that order is named in the NullPointerException message, which is built from
     * the full resource name of the missing id.
     */
    @NonNull
    public static PremiumBinding bind(@NonNull final View rootView) {
        final int id_llPremium = AppIds.llPremium;
        // findChildViewById has a generic return type, so a child with this id that is not a
        // LinearLayout fails with ClassCastException on this assignment rather than yielding null.
        final LinearLayout llPremiumView = ViewBindings.findChildViewById(rootView, id_llPremium);
        if (llPremiumView != null) {
            final int id_premiumHeaderContainer = AppIds.premiumHeaderContainer;
            final FrameLayout premiumHeaderContainerView = ViewBindings.findChildViewById(rootView,
                    id_premiumHeaderContainer);
            if (premiumHeaderContainerView != null) {
                // The root is taken by cast, not looked up, because findChildViewById searches
                // only the root's children and cannot return the root itself; a root that is not a
                // NestedScrollView throws ClassCastException here, after the first two lookups
                // have passed.
                final NestedScrollView scrollView = (NestedScrollView) rootView;

                final int id_rvPremium = AppIds.rvPremium;
                final RecyclerView rvPremiumView = ViewBindings.findChildViewById(rootView, id_rvPremium);
                if (rvPremiumView != null) {
                    return new PremiumBinding((NestedScrollView) rootView, llPremiumView, premiumHeaderContainerView,
                            scrollView, rvPremiumView);
                }
                final String missingId = rootView.getResources().getResourceName(id_rvPremium);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
            final String missingId = rootView.getResources().getResourceName(id_premiumHeaderContainer);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final String missingId = rootView.getResources().getResourceName(id_llPremium);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return root;
    }
}
