/*
 * Binds a ConstraintLayout screen that embeds the paywall panel as a nested PaywallBinding,
 * together with two Guidelines. inflate builds the layout with the parent's layout parameters,
 * adds it to the parent only on request, and then binds the new root. bind requires the clPaywall
 * child but accepts missing guidelines.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.res.R;
import app.res.LayoutIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PaywallContentTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PaywallBinding paywall;

  @Nullable
  public final Guideline guidelineEnd;

  @Nullable
  public final Guideline guidelineStart;

  private PaywallContentTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull PaywallBinding paywall, @Nullable Guideline guidelineEnd,
      @Nullable Guideline guidelineStart) {
    this.rootView = rootView;
    this.paywall = paywall;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaywallContentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from parent
    // without attaching it; the addView below does any attaching. Either way, bind receives the
    // layout's own root rather than parent.
    View root = inflater.inflate(LayoutIds.view_paywall_content_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaywallContentTypeBinding bind(@NonNull View rootView) {
    View paywallView = ViewBindings.findChildViewById(rootView, R.id.clPaywall);
    if (paywallView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.clPaywall)));
    }
    // The nested bind repeats its lookups inside clPaywall and casts that view to FrameLayout, so
    // a missing button or text there throws from PaywallBinding.bind.
    PaywallBinding paywall = PaywallBinding.bind(paywallView);

    // The guidelines are optional and may be null.
    Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(rootView, R.id.glBottomActionBarGuidelineEnd);

    Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(rootView, R.id.glBottomActionBarGuidelineStart);

    // The guideline fields are stored as returned by the lookup, so callers must null-check them
    // before use.
    return new PaywallContentTypeBinding((ConstraintLayout) rootView, paywall, guidelineEnd, guidelineStart);
  }
}
