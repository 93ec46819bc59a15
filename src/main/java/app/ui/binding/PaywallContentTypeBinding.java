package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.res.Ids;
import app.res.LayoutIds;
import g9.a_2;
import g9.b_2;

/**
 * Binds the paywall wrapper; unlike the others, two of its views are allowed to be absent.
 */
public final class PaywallContentTypeBinding implements a_2 {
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
    // Always inflated detached, so the layout params come from parent but attaching is an explicit
    // second step.
    View root = inflater.inflate(LayoutIds.view_paywall_content_type, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent with attach requested throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaywallContentTypeBinding bind(@NonNull View rootView) {
    View paywallView = b_2.a(rootView, Ids.clPaywall);
    if (paywallView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(Ids.clPaywall)));
    }
    // The paywall child must itself contain all of PaywallBinding's required views or this nested
    // bind throws.
    PaywallBinding paywall = PaywallBinding.bind(paywallView);

    // The guidelines are optional and may be null.
    Guideline guidelineEnd = (Guideline) b_2.a(rootView, Ids.glBottomActionBarGuidelineEnd);

    // No null check, so guidelineStart may be null just like guidelineEnd; callers must test both
    // before use.
    Guideline guidelineStart = (Guideline) b_2.a(rootView, Ids.glBottomActionBarGuidelineStart);

    return new PaywallContentTypeBinding((ConstraintLayout) rootView, paywall, guidelineEnd, guidelineStart);
  }
}
