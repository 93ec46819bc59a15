/*
 * Binds the alternate premium header layout, whose root is a FrameLayout, to typed fields for its
 * button, constraint layout, hexagon images, logo, title, a plain View and a gradient view. bind
 * walks the required children in a fixed order and throws a NullPointerException naming the first
 * missing id; one image view is looked up but never checked, so it alone may be null. inflate
 * creates the hierarchy from a layout resource and then calls bind on it, so both paths end in the
 * same checks. The root and the container field are the same object.
 */
package app.premium.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.jaltevio.premium.ui.HexagonMaskImageView;
import com.jaltevio.sharedui.view.FourColorGradientView;

import app.navigation.AppIds;
import app.navigation.AppLayouts;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PremiumHeaderAltBinding implements ViewBinding {
    /**
     * Same object as container; getRoot returns it typed as FrameLayout.
     */
    private final FrameLayout root;

    @NonNull
    public final MaterialButton btnJoinManage;

    @NonNull
    public final ConstraintLayout clHeader;

    @NonNull
    public final FrameLayout container;

    /**
     * The only field that can be null: bind passes on whatever the lookup returned, so callers
     * must check it before use.
     */
    @Nullable
    public final ImageView ivBottomHexagonOutline;

    @NonNull
    public final AppCompatImageView ivHexagonFilled;

    @NonNull
    public final HexagonMaskImageView ivHexagonMask;

    @NonNull
    public final ImageView ivHexagonOutline;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final TextView lblPremiumHeaderTitle;

    /**
     * Typed as plain View, so any widget carrying this id satisfies the lookup without a cast
     * failure.
     */
    @NonNull
    public final View viewBlack;

    @NonNull
    public final FourColorGradientView viewGradient;

    private PremiumHeaderAltBinding(@NonNull final FrameLayout root,
            @NonNull final MaterialButton btnJoinManage,
            @NonNull final ConstraintLayout clHeader,
            @NonNull final FrameLayout container,
            @Nullable final ImageView ivBottomHexagonOutline,
            @NonNull final AppCompatImageView ivHexagonFilled,
            @NonNull final HexagonMaskImageView ivHexagonMask,
            @NonNull final ImageView ivHexagonOutline,
            @NonNull final ImageView ivLogo,
            @NonNull final TextView lblPremiumHeaderTitle,
            @NonNull final View viewBlack,
            @NonNull final FourColorGradientView viewGradient) {
        this.root = root;
        this.btnJoinManage = btnJoinManage;
        this.clHeader = clHeader;
        this.container = container;
        this.ivBottomHexagonOutline = ivBottomHexagonOutline;
        this.ivHexagonFilled = ivHexagonFilled;
        this.ivHexagonMask = ivHexagonMask;
        this.ivHexagonOutline = ivHexagonOutline;
        this.ivLogo = ivLogo;
        this.lblPremiumHeaderTitle = lblPremiumHeaderTitle;
        this.viewBlack = viewBlack;
        this.viewGradient = viewGradient;
    }

    /**
     * Required lookups run in this order: btnJoinManage, clHeader, ivHexagonFilled, ivHexagonMask,
     * ivHexagonOutline, ivLogo, lblPremiumHeaderTitle, viewBlack, viewGradient. Each nested branch
     * either returns or throws, so exactly one missing-view exception surfaces even when several
     * ids are absent; for example a layout lacking both ivLogo and viewBlack reports ivLogo.
     */
    @NonNull
    public static PremiumHeaderAltBinding bind(@NonNull final View rootView) {
        final int id_btnJoinManage = AppIds.btnJoinManage;
        // findChildViewById searches only below rootView and returns null when rootView is not a
        // ViewGroup, in which case this first check throws; a child with the id but of another
        // class causes ClassCastException at the assignment.
        final MaterialButton btnJoinManageView = ViewBindings.findChildViewById(rootView, id_btnJoinManage);
        if (btnJoinManageView != null) {
            final int id_clHeader = AppIds.clHeader;
            final ConstraintLayout clHeaderView = ViewBindings.findChildViewById(rootView, id_clHeader);
            if (clHeaderView != null) {
                // The root itself becomes container by cast because the child search cannot return
                // rootView; a root that is not a FrameLayout throws ClassCastException here, after
                // the first two lookups succeeded.
                final FrameLayout container = (FrameLayout) rootView;

                // Optional view: may be absent in some layout variants
                final int id_ivBottomHexagonOutline = AppIds.ivBottomHexagonOutline;
                // No null check follows, so an absent view yields a null field instead of an
                // exception, while a view with this id of another class still throws
                // ClassCastException.
                final ImageView ivBottomHexagonOutlineView = ViewBindings.findChildViewById(rootView,
                        id_ivBottomHexagonOutline);

                final int id_ivHexagonFilled = AppIds.ivHexagonFilled;
                final AppCompatImageView ivHexagonFilledView = ViewBindings.findChildViewById(rootView,
                        id_ivHexagonFilled);
                if (ivHexagonFilledView != null) {
                    final int id_ivHexagonMask = AppIds.ivHexagonMask;
                    final HexagonMaskImageView ivHexagonMaskView = ViewBindings.findChildViewById(rootView,
                            id_ivHexagonMask);
                    if (ivHexagonMaskView != null) {
                        final int id_ivHexagonOutline = AppIds.ivHexagonOutline;
                        final ImageView ivHexagonOutlineView = ViewBindings.findChildViewById(rootView,
                                id_ivHexagonOutline);
                        if (ivHexagonOutlineView != null) {
                            final int id_ivLogo = AppIds.ivLogo;
                            final ImageView ivLogoView = ViewBindings.findChildViewById(rootView, id_ivLogo);
                            if (ivLogoView != null) {
                                final int id_lblPremiumHeaderTitle = AppIds.lblPremiumHeaderTitle;
                                final TextView lblPremiumHeaderTitleView = ViewBindings.findChildViewById(rootView,
                                        id_lblPremiumHeaderTitle);
                                if (lblPremiumHeaderTitleView != null) {
                                    final int id_viewBlack = AppIds.viewBlack;
                                    final View viewBlackView = ViewBindings.findChildViewById(rootView, id_viewBlack);
                                    if (viewBlackView != null) {
                                        final int id_viewGradient = AppIds.viewGradient;
                                        final FourColorGradientView viewGradientView = ViewBindings.findChildViewById(
                                                rootView, id_viewGradient);
                                        if (viewGradientView != null) {
                                            // root and container receive the same cast rootView,
                                            // so the two fields always refer to one view.
                                            return new PremiumHeaderAltBinding((FrameLayout) rootView, btnJoinManageView,
                                                    clHeaderView, container, ivBottomHexagonOutlineView,
                                                    ivHexagonFilledView, ivHexagonMaskView, ivHexagonOutlineView, ivLogoView,
                                                    lblPremiumHeaderTitleView, viewBlackView, viewGradientView);
                                        }
                                        // getResourceName turns the numeric id into its
                                        // package:type/entry name for the message; if the id is
                                        // not a known resource it throws
                                        // Resources.NotFoundException, which then replaces the
                                        // NullPointerException.
                                        final String missingId = rootView.getResources().getResourceName(id_viewGradient);
                                        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                                    }
                                    final String missingId = rootView.getResources().getResourceName(id_viewBlack);
                                    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                                }
                                final String missingId = rootView.getResources().getResourceName(id_lblPremiumHeaderTitle);
                                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                            }
                            final String missingId = rootView.getResources().getResourceName(id_ivLogo);
                            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                        }
                        final String missingId = rootView.getResources().getResourceName(id_ivHexagonOutline);
                        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                    }
                    final String missingId = rootView.getResources().getResourceName(id_ivHexagonMask);
                    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                }
                final String missingId = rootView.getResources().getResourceName(id_ivHexagonFilled);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
            final String missingId = rootView.getResources().getResourceName(id_clHeader);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final String missingId = rootView.getResources().getResourceName(id_btnJoinManage);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflate a new view hierarchy from the specified parent {@link ViewGroup}.
     *
     * @param inflater the LayoutInflater instance
     * @param parent   the parent view to attach the view hierarchy to
     * @param attach   {@code true} to attach the new view hierarchy to the
     *                 specified {@code parent} parameter.
     * @return a new instance of the binding class associated with the {@code view_premium_header_alt.xml} layout file.
     */
    @NonNull
    public static PremiumHeaderAltBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attach) {
        // Passing parent with attachToRoot false lets the inflater use the parent's layout params
        // for the new root without adding it; the explicit addView below attaches it only when
        // asked. With attach true, parent must be non-null, since addView is called on it.
        final View root = inflater.inflate(AppLayouts.view_premium_header_alt, parent, false);
        if (attach) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing required view throws while the new root is
        // already inside parent.
        return bind(root);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
