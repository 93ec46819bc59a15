/*
 * Holds typed references to every view of the subscription screen: two package views, several
 * labels, the already-subscribed group, a loading overlay and an error stub. inflate builds the
 * layout from LayoutIds.view_subscription and passes the result to bind. bind resolves fifteen
 * children by id in a fixed order and fails on the first one absent, while the root itself fills
 * llContainer. Once built, the binding only hands out these stored references.
 */
package app.subscription.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.subscription.ui.view.SubscriptionPackageView;

import app.subscription.ids.LayoutIds;
import app.subscription.ids.ViewIds;

public final class SubscriptionBinding implements ViewBinding {
  /**
   * Both package fields are cast to SubscriptionPackageView, so the layout must declare these ids
   * with that class or bind throws ClassCastException.
   */
  public final SubscriptionPackageView clMonthly;

  public final SubscriptionPackageView clYearly;

  public final TextView lblAddsFree;

  public final TextView lblPremiumAlreadySubscribed;

  public final TextView lblPremiumInfo;

  public final TextView lblPremiumSubscribedDescription;

  public final TextView lblPremiumSubscribedTitle;

  public final LinearLayout llAlreadySubscribed;

  public final LinearLayout llContainer;

  public final LinearLayout llPackages;

  public final ConstraintLayout rlAlreadySubscribed;

  public final RelativeLayout rlLoading;

  /**
   * Kept as the ViewStub itself. Once a stub is inflated it is removed from the hierarchy, so this
   * reference then no longer points at a shown view.
   */
  public final ViewStub stubError;

  public final TextView tvAlreadyText;

  public final TextView tvSignIn;

  public final TextView tvSubscriptionTerms;

  /**
   * Same object as llContainer; getRoot() returns it.
   */
  private final LinearLayout rootView;

  private SubscriptionBinding(LinearLayout rootView, SubscriptionPackageView clMonthly,
      SubscriptionPackageView clYearly, TextView lblAddsFree,
      TextView lblPremiumAlreadySubscribed, TextView lblPremiumInfo,
      TextView lblPremiumSubscribedDescription, TextView lblPremiumSubscribedTitle,
      LinearLayout llAlreadySubscribed, LinearLayout llContainer, LinearLayout llPackages,
      ConstraintLayout rlAlreadySubscribed, RelativeLayout rlLoading, ViewStub stubError,
      TextView tvAlreadyText, TextView tvSignIn, TextView tvSubscriptionTerms) {
    this.rootView = rootView;
    this.clMonthly = clMonthly;
    this.clYearly = clYearly;
    this.lblAddsFree = lblAddsFree;
    this.lblPremiumAlreadySubscribed = lblPremiumAlreadySubscribed;
    this.lblPremiumInfo = lblPremiumInfo;
    this.lblPremiumSubscribedDescription = lblPremiumSubscribedDescription;
    this.lblPremiumSubscribedTitle = lblPremiumSubscribedTitle;
    this.llAlreadySubscribed = llAlreadySubscribed;
    this.llContainer = llContainer;
    this.llPackages = llPackages;
    this.rlAlreadySubscribed = rlAlreadySubscribed;
    this.rlLoading = rlLoading;
    this.stubError = stubError;
    this.tvAlreadyText = tvAlreadyText;
    this.tvSignIn = tvSignIn;
    this.tvSubscriptionTerms = tvSubscriptionTerms;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false so the parent only supplies layout parameters, then adds
   * the root itself when asked. parent must be non-null in that case, because addView is called on
   * it. Either way the new root goes through bind, so a layout missing any required id throws
   * here.
   */
  public static SubscriptionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.view_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind((View)root);
  }

  public static SubscriptionBinding bind(View rootView) {
    int id;
    // Each step writes id before its lookup, so a break leaves id naming the view that failed. If
    // both tvSignIn and tvSubscriptionTerms are missing, only tvSignIn is reported, because it is
    // checked first.
    missingId: {
      id = ViewIds.clMonthly;
      SubscriptionPackageView clMonthly = (SubscriptionPackageView) ViewBindings.findChildViewById(rootView, id);
      if (clMonthly == null) {
        break missingId;
      }

      id = ViewIds.clYearly;
      SubscriptionPackageView clYearly = (SubscriptionPackageView) ViewBindings.findChildViewById(rootView, id);
      if (clYearly == null) {
        break missingId;
      }

      id = ViewIds.lblAddsFree;
      TextView lblAddsFree = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lblAddsFree == null) {
        break missingId;
      }

      id = ViewIds.lblPremiumAlreadySubscribed;
      TextView lblPremiumAlreadySubscribed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lblPremiumAlreadySubscribed == null) {
        break missingId;
      }

      id = ViewIds.lblPremiumInfo;
      TextView lblPremiumInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lblPremiumInfo == null) {
        break missingId;
      }

      id = ViewIds.lblPremiumSubscribedDescription;
      TextView lblPremiumSubscribedDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lblPremiumSubscribedDescription == null) {
        break missingId;
      }

      id = ViewIds.lblPremiumSubscribedTitle;
      TextView lblPremiumSubscribedTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lblPremiumSubscribedTitle == null) {
        break missingId;
      }

      id = ViewIds.llAlreadySubscribed;
      LinearLayout llAlreadySubscribed = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAlreadySubscribed == null) {
        break missingId;
      }

      // llContainer is the root, which findChildViewById cannot return because it searches only
      // beneath the root. This assignment sits mid-sequence but does not change id.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = ViewIds.llPackages;
      LinearLayout llPackages = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPackages == null) {
        break missingId;
      }

      id = ViewIds.rlAlreadySubscribed;
      ConstraintLayout rlAlreadySubscribed = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlAlreadySubscribed == null) {
        break missingId;
      }

      id = ViewIds.rlLoading;
      RelativeLayout rlLoading = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlLoading == null) {
        break missingId;
      }

      id = ViewIds.stubError;
      // The stub must still be uninflated when bind runs. An inflated stub has left the tree, so
      // this lookup would break with stubError's id.
      ViewStub stubError = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (stubError == null) {
        break missingId;
      }

      id = ViewIds.tvAlreadyText;
      TextView tvAlreadyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAlreadyText == null) {
        break missingId;
      }

      id = ViewIds.tvSignIn;
      TextView tvSignIn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSignIn == null) {
        break missingId;
      }

      id = ViewIds.tvSubscriptionTerms;
      TextView tvSubscriptionTerms = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionTerms == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list exactly. Many neighbours share
      // the TextView type, so a swap would compile but bind the wrong views.
      return new SubscriptionBinding((LinearLayout) rootView, clMonthly, clYearly, lblAddsFree,
          lblPremiumAlreadySubscribed, lblPremiumInfo, lblPremiumSubscribedDescription,
          lblPremiumSubscribedTitle, llAlreadySubscribed, llContainer, llPackages,
          rlAlreadySubscribed, rlLoading, stubError, tvAlreadyText, tvSignIn, tvSubscriptionTerms
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
