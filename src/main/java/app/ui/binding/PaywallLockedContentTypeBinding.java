package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import app.res.Ids;
import app.res.LayoutIds;
import g9.a_2;
import g9.b_2;

/**
 * Binds the locked paywall screen; every one of its thirteen child views is required.
 */
public final class PaywallLockedContentTypeBinding implements a_2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final ConstraintLayout alreadySubscribedLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ConstraintLayout descriptionLayout;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView alreadyText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView entitlementsText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView offerText;

  @NonNull
  public final TextView resetInfoText;

  @NonNull
  public final TextView signInText;

  @NonNull
  public final TextView supportText;

  private PaywallLockedContentTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton continueButton,
      @NonNull ConstraintLayout alreadySubscribedLayout,
      @NonNull ConstraintLayout bottomLayout,
      @NonNull ConstraintLayout descriptionLayout,
      @NonNull ImageView logoImage,
      @NonNull TextView alreadyText,
      @NonNull TextView descriptionText,
      @NonNull TextView entitlementsText,
      @NonNull TextView footerText,
      @NonNull TextView offerText,
      @NonNull TextView resetInfoText,
      @NonNull TextView signInText,
      @NonNull TextView supportText) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.alreadySubscribedLayout = alreadySubscribedLayout;
    this.bottomLayout = bottomLayout;
    this.descriptionLayout = descriptionLayout;
    this.logoImage = logoImage;
    this.alreadyText = alreadyText;
    this.descriptionText = descriptionText;
    this.entitlementsText = entitlementsText;
    this.footerText = footerText;
    this.offerText = offerText;
    this.resetInfoText = resetInfoText;
    this.signInText = signInText;
    this.supportText = supportText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaywallLockedContentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached first, then attaches only on request, so passing a null parent is fine
    // when attachToParent is false.
    View root = inflater.inflate(LayoutIds.view_paywall_locked_content_type, parent, false);
    if (attachToParent) {
      // Dereferences parent, so attachToParent true with a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All lookups must succeed before the root is cast; a wrong root type only surfaces after every
   * ID was found.
   */
  @NonNull
  public static PaywallLockedContentTypeBinding bind(@NonNull View rootView) {
    MaterialButton continueButton = (MaterialButton) b_2.a(rootView, Ids.btnContinue);
    if (continueButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(Ids.btnContinue)));
    }

    ConstraintLayout alreadySubscribedLayout = (ConstraintLayout) b_2.a(rootView, Ids.clAlreadySubscribed);
    if (alreadySubscribedLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(Ids.clAlreadySubscribed)));
    }

    ConstraintLayout bottomLayout = (ConstraintLayout) b_2.a(rootView, Ids.clBottom);
    if (bottomLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(Ids.clBottom)));
    }

    ConstraintLayout descriptionLayout = (ConstraintLayout) b_2.a(rootView, Ids.clDescription);
    if (descriptionLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(Ids.clDescription)));
    }

    ImageView logoImage = (ImageView) b_2.a(rootView, Ids.ivLogo);
    if (logoImage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(Ids.ivLogo)));
    }

    TextView alreadyText = (TextView) b_2.a(rootView, Ids.tvAlreadyText);
    if (alreadyText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(Ids.tvAlreadyText)));
    }

    // Uses the same description ID as PaywallBinding; the lookup is scoped to this root, so each
    // layout resolves its own view.
    TextView descriptionText = (TextView) b_2.a(rootView, Ids.tvDescription);
    if (descriptionText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(Ids.tvDescription)));
    }

    TextView entitlementsText = (TextView) b_2.a(rootView, Ids.tvEntitlements);
    if (entitlementsText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(Ids.tvEntitlements)));
    }

    TextView footerText = (TextView) b_2.a(rootView, Ids.tvFooter);
    if (footerText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(Ids.tvFooter)));
    }

    TextView offerText = (TextView) b_2.a(rootView, Ids.tvOffer);
    if (offerText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(Ids.tvOffer)));
    }

    TextView resetInfoText = (TextView) b_2.a(rootView, Ids.tvResetInfo);
    if (resetInfoText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(Ids.tvResetInfo)));
    }

    TextView signInText = (TextView) b_2.a(rootView, Ids.tvSignIn);
    if (signInText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(Ids.tvSignIn)));
    }

    TextView supportText = (TextView) b_2.a(rootView, Ids.tvSupport);
    if (supportText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(Ids.tvSupport)));
    }

    // Argument order must match the constructor exactly; several parameters share a type, so a
    // swap would still compile.
    return new PaywallLockedContentTypeBinding((ConstraintLayout) rootView, continueButton,
        alreadySubscribedLayout, bottomLayout, descriptionLayout, logoImage, alreadyText,
        descriptionText, entitlementsText, footerText, offerText, resetInfoText, signInText,
        supportText);
  }
}
