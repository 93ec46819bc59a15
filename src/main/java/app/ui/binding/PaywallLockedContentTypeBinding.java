/*
 * Binds the locked-content paywall screen: a ConstraintLayout root with a continue button, three
 * inner ConstraintLayout sections, a logo image and eight TextViews. inflate creates the layout
 * against an optional parent, adds it when asked, and binds the layout's own root. bind resolves
 * all thirteen ids in a fixed order and throws a NullPointerException naming the first one it
 * cannot find. Unlike PaywallContentTypeBinding, this binding has no optional views, so every id
 * must exist.
 */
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

import app.res.R;
import app.res.LayoutIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PaywallLockedContentTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton continueButton;

  /**
   * One of three inner ConstraintLayout sections. bind only checks that each section id exists
   * below the root, not which views each section contains.
   */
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

  /**
   * Takes the root plus thirteen views in the order bind finds them. Eight arguments share the
   * TextView type and three share ConstraintLayout, so a swapped pair compiles and puts the wrong
   * view in a field.
   */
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
    // Inflating with attachToRoot false uses parent, when given, only to build the root's layout
    // params. This keeps the layout's own root as the view that gets bound.
    View root = inflater.inflate(LayoutIds.view_paywall_locked_content_type, parent, false);
    // With attachToParent true, parent must be non-null for addView. With false, the root stays
    // detached and the caller adds it later.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaywallLockedContentTypeBinding bind(@NonNull View rootView) {
    // Lookups run in the same order as the fields. If, for example, btnContinue and tvSupport are
    // both absent, the message names only btnContinue.
    MaterialButton continueButton = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btnContinue);
    if (continueButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.btnContinue)));
    }

    ConstraintLayout alreadySubscribedLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.clAlreadySubscribed);
    if (alreadySubscribedLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.clAlreadySubscribed)));
    }

    ConstraintLayout bottomLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.clBottom);
    if (bottomLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.clBottom)));
    }

    ConstraintLayout descriptionLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.clDescription);
    if (descriptionLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.clDescription)));
    }

    ImageView logoImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivLogo);
    if (logoImage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.ivLogo)));
    }

    // Searched from the root rather than from inside alreadySubscribedLayout, so this view may sit
    // anywhere beneath the root.
    TextView alreadyText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvAlreadyText);
    if (alreadyText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.tvAlreadyText)));
    }

    // PaywallBinding also uses R.id.tvDescription; each bind searches only under its own root, so
    // the two layouts resolve the id separately.
    TextView descriptionText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvDescription);
    if (descriptionText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.tvDescription)));
    }

    TextView entitlementsText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvEntitlements);
    if (entitlementsText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.tvEntitlements)));
    }

    TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvFooter);
    if (footerText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.tvFooter)));
    }

    TextView offerText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvOffer);
    if (offerText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.tvOffer)));
    }

    TextView resetInfoText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvResetInfo);
    if (resetInfoText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.tvResetInfo)));
    }

    TextView signInText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvSignIn);
    if (signInText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.tvSignIn)));
    }

    TextView supportText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvSupport);
    if (supportText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.tvSupport)));
    }

    // The root cast runs last, so a root that is not a ConstraintLayout throws ClassCastException
    // only after all thirteen children have resolved.
    return new PaywallLockedContentTypeBinding((ConstraintLayout) rootView, continueButton,
        alreadySubscribedLayout, bottomLayout, descriptionLayout, logoImage, alreadyText,
        descriptionText, entitlementsText, footerText, offerText, resetInfoText, signInText,
        supportText);
  }
}
