package app.premium.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltevio.subscription.ui.view.SubscriptionView;

import app.navigation.AppIds;
import app.navigation.AppLayouts;
import app.subscription.databinding.SubscribedBinding;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the subscription layout: a nested SubscribedBinding plus the SubscriptionView, under a
 * RelativeLayout root.
 */
public final class PremiumSubscriptionBinding implements ViewBinding {
    private final RelativeLayout root;

    @NonNull
    public final SubscribedBinding subscribed;

    @NonNull
    public final SubscriptionView subscriptionView;

    private PremiumSubscriptionBinding(@NonNull final RelativeLayout root,
            @NonNull final SubscribedBinding subscribed,
            @NonNull final SubscriptionView subscriptionView) {
        this.root = root;
        this.subscribed = subscribed;
        this.subscriptionView = subscriptionView;
    }

    @NonNull
    public static PremiumSubscriptionBinding bind(@NonNull final View rootView) {
        final int id_clSubscribed = AppIds.clSubscribed;
        final View clSubscribedView = ViewBindings.findChildViewById(rootView, id_clSubscribed);
        if (clSubscribedView != null) {
            final SubscribedBinding subscribed = SubscribedBinding.bind(clSubscribedView);
            // The id constant is named cvSubscriptionView, while the field is named
            // subscriptionView.
            final int id_cvSubscription = AppIds.cvSubscriptionView;
            final SubscriptionView subscriptionViewView = ViewBindings.findChildViewById(rootView, id_cvSubscription);
            if (subscriptionViewView != null) {
                return new PremiumSubscriptionBinding((RelativeLayout) rootView, subscribed, subscriptionViewView);
            }
            final String missingId = rootView.getResources().getResourceName(id_cvSubscription);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final String missingId = rootView.getResources().getResourceName(id_clSubscribed);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflate a new view hierarchy from the specified parent {@link ViewGroup}.
     *
     * @param inflater the LayoutInflater instance
     * @param parent   the parent view to attach the view hierarchy to
     * @param attach   {@code true} to attach the new view hierarchy to the
     *                 specified {@code parent} parameter.
     * @return a new instance of the binding class associated with the {@code view_premium_subscription.xml} layout file.
     */
    @NonNull
    public static PremiumSubscriptionBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attach) {
        // Inflates unattached so the RelativeLayout root reaches bind; passing attach=true with a
        // null parent throws.
        final View root = inflater.inflate(AppLayouts.view_premium_subscription, parent, false);
        if (attach) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root {@link View} of the associated layout, which is a {@link
     * RelativeLayout}.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }
}
