/*
 * Gives typed access to one subscription package card, a ConstraintLayout holding a background
 * view, a subscribe button, a top guideline and three text labels. inflate builds it from
 * LayoutIds.view_subscription_package and hands the result to bind. bind resolves the children in
 * a fixed order and throws on the first absent one, while the root doubles as clPackage.
 */
package app.subscription.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.subscription.ids.LayoutIds;
import app.subscription.ids.ViewIds;

public final class SubscriptionPackageBinding implements ViewBinding {
  /**
   * Declared as plain View, so bind uses the lookup result without a cast and accepts any view
   * class for this id.
   */
  public final View background;

  public final MaterialButton btnSubscription;

  public final ConstraintLayout clPackage;

  /**
   * A Guideline only positions other views, yet bind still requires it, so removing it from the
   * layout makes bind throw.
   */
  public final Guideline guidelineTop;

  public final TextView tvOffer;

  public final TextView tvPackageDesc;

  public final TextView tvPackageType;

  private final ConstraintLayout rootView;

  private SubscriptionPackageBinding(ConstraintLayout rootView, View background,
      MaterialButton btnSubscription, ConstraintLayout clPackage, Guideline guidelineTop,
      TextView tvOffer, TextView tvPackageDesc, TextView tvPackageType) {
    this.rootView = rootView;
    this.background = background;
    this.btnSubscription = btnSubscription;
    this.clPackage = clPackage;
    this.guidelineTop = guidelineTop;
    this.tvOffer = tvOffer;
    this.tvPackageDesc = tvPackageDesc;
    this.tvPackageType = tvPackageType;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached so the parent supplies layout parameters, adds the root only when
   * attachToParent is true, then runs bind. Passing true with a null parent throws
   * NullPointerException at addView after inflation has already happened.
   */
  public static SubscriptionPackageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.view_subscription_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind((View)root);
  }

  public static SubscriptionPackageBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = ViewIds.btnSubscription;
      MaterialButton btnSubscription = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSubscription == null) {
        break missingId;
      }

      // clPackage is the root. Casting here means a root of another type fails with
      // ClassCastException after background and btnSubscription were found but before guidelineTop
      // is checked.
      ConstraintLayout clPackage = (ConstraintLayout) rootView;

      id = ViewIds.guidelineTop;
      Guideline guidelineTop = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = ViewIds.tvOffer;
      TextView tvOffer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOffer == null) {
        break missingId;
      }

      id = ViewIds.tvPackageDesc;
      TextView tvPackageDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPackageDesc == null) {
        break missingId;
      }

      id = ViewIds.tvPackageType;
      TextView tvPackageType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPackageType == null) {
        break missingId;
      }

      return new SubscriptionPackageBinding((ConstraintLayout) rootView, background, btnSubscription,
          clPackage, guidelineTop, tvOffer, tvPackageDesc, tvPackageType);
    }
    // Reached only through a break. The exception type is NullPointerException, and its message
    // carries the resource name of the id the block stopped at.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
