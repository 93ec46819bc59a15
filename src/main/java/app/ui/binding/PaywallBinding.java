/*
 * Binds the paywall panel: a FrameLayout root containing an action button, a card and three
 * TextViews for description, info and price offer. bind looks up each id in declaration order and
 * throws a NullPointerException naming the first absent id. PaywallContentTypeBinding calls this
 * bind on its clPaywall child, so that child must be a FrameLayout with all five views beneath it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.res.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PaywallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  /**
   * Found separately from the other views; bind does not require the button or the texts to sit
   * inside this card.
   */
  @NonNull
  public final MaterialCardView paywallCard;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView priceOfferText;

  private PaywallBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton actionButton,
      @NonNull MaterialCardView paywallCard, @NonNull TextView descriptionText,
      @NonNull TextView infoText, @NonNull TextView priceOfferText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.paywallCard = paywallCard;
    this.descriptionText = descriptionText;
    this.infoText = infoText;
    this.priceOfferText = priceOfferText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaywallBinding bind(@NonNull View rootView) {
    // For example, if the layout lacks btnAction, bind stops here with "Missing required view with
    // ID: <package>:id/btnAction" and checks none of the later ids.
    MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btnAction);
    if (actionButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.btnAction)));
    }

    MaterialCardView paywallCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, R.id.mcvPaywall);
    if (paywallCard == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.mcvPaywall)));
    }

    TextView descriptionText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvDescription);
    if (descriptionText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.tvDescription)));
    }

    TextView infoText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvInfo);
    if (infoText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.tvInfo)));
    }

    TextView priceOfferText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvPriceOffer);
    if (priceOfferText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.tvPriceOffer)));
    }

    // The root cast runs last, so a root that is not a FrameLayout throws ClassCastException only
    // after all five children have resolved.
    return new PaywallBinding((FrameLayout) rootView, actionButton, paywallCard, descriptionText,
        infoText, priceOfferText);
  }
}
