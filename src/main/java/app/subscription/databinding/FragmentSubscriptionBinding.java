/*
 * Binds the paywall fragment's layout to typed fields. bind looks up each required child by its id
 * in ViewIds and wraps the error panel in its own SubscriptionErrorBinding. It then builds an
 * immutable holder whose getRoot returns the same root view. The fragment calls bind once its view
 * exists and reads the fields after that.
 */
package app.subscription.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.jaltevio.subscription.ui.view.SubscriptionView;

import app.subscription.ids.ViewIds;

/**
 * Holds the views of the paywall screen (fragment_subscription): the entitlements carousel and its
 * page tabs, the close button, the packages in their scroll view and the purchase error panel.
 */
public final class FragmentSubscriptionBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ViewPager2 vpEntitlements;

  public final TabLayout tabs;

  public final ImageView ivClose;

  public final SubscriptionView subscriptionView;

  public final NestedScrollView svSubscription;

  /**
   * A nested binding made from the viewError child, so the panel's own views are reached through
   * it rather than through this class.
   */
  public final SubscriptionErrorBinding errorBinding;

  private FragmentSubscriptionBinding(FrameLayout rootView, ViewPager2 vpEntitlements, TabLayout tabs,
      ImageView ivClose, SubscriptionView subscriptionView, NestedScrollView svSubscription,
      SubscriptionErrorBinding errorBinding) {
    this.rootView = rootView;
    this.vpEntitlements = vpEntitlements;
    this.tabs = tabs;
    this.ivClose = ivClose;
    this.subscriptionView = subscriptionView;
    this.svSubscription = svSubscription;
    this.errorBinding = errorBinding;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentSubscriptionBinding bind(View rootView) {
    int id;
    // id always holds the id being looked up, so on the first failed lookup the break leaves the
    // labelled block and the message names exactly that view. For example, a layout without
    // tlEntitlements fails with that id's resource name, and the later lookups never run.
    missingId: {
      id = ViewIds.vpEntitlements;
      ViewPager2 vpEntitlements = ViewBindings.findChildViewById(rootView, id);
      if (vpEntitlements == null) {
        break missingId;
      }

      id = ViewIds.tlEntitlements;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = ViewIds.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = ViewIds.subscriptionView;
      SubscriptionView subscriptionView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionView == null) {
        break missingId;
      }

      id = ViewIds.svSubscription;
      NestedScrollView svSubscription = ViewBindings.findChildViewById(rootView, id);
      if (svSubscription == null) {
        break missingId;
      }

      id = ViewIds.viewError;
      View viewError = ViewBindings.findChildViewById(rootView, id);
      if (viewError == null) {
        break missingId;
      }

      // Reached only when all six views were found. The root is cast here, so a root that is not a
      // FrameLayout throws ClassCastException.
      return new FragmentSubscriptionBinding((FrameLayout) rootView, vpEntitlements, tabs, ivClose,
          subscriptionView, svSubscription, SubscriptionErrorBinding.bind(viewError));
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
