/*
 * Binds the error and loading panel; it can inflate the layout itself or bind an existing tree. In
 * both cases bind fetches a retry button, an error image, a Lottie loading animation and two text
 * views under a LinearLayout root. The first child not found aborts with a NullPointerException
 * naming its id; otherwise the views go into a binding whose contentLayout is the root itself.
 */
package binding.welverix;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

import welverix.WelveRixIds;
import welverix.WelveRixLayouts;

public final class WelveRixErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton tryAgainButton;

  @NonNull
  public final AppCompatImageView errorImage;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView errorDescription;

  @NonNull
  public final AppCompatTextView errorTitle;

  private WelveRixErrorBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton tryAgainButton, @NonNull AppCompatImageView errorImage,
      @NonNull LottieAnimationView loadingAnimation, @NonNull LinearLayout contentLayout,
      @NonNull TextView errorDescription, @NonNull AppCompatTextView errorTitle) {
    this.rootView = rootView;
    this.tryAgainButton = tryAgainButton;
    this.errorImage = errorImage;
    this.loadingAnimation = loadingAnimation;
    this.contentLayout = contentLayout;
    this.errorDescription = errorDescription;
    this.errorTitle = errorTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelveRixErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving the caller to add the root to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelveRixErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes false so the parent serves only for layout params; attaching happens
    // through addView. This keeps the returned root the inflated layout rather than the parent,
    // which inflate would return if given true.
    View root = inflater.inflate(WelveRixLayouts.view_news_digest_error, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelveRixErrorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      MaterialButton tryAgainButton = ViewBindings.findChildViewById(rootView, WelveRixIds.btnTryAgain);
      if (tryAgainButton == null) {
        id = WelveRixIds.btnTryAgain;
        break missingId;
      }

      AppCompatImageView errorImage =
          ViewBindings.findChildViewById(rootView, WelveRixIds.ivWelveRixErrorImage);
      if (errorImage == null) {
        id = WelveRixIds.ivWelveRixErrorImage;
        break missingId;
      }

      LottieAnimationView loadingAnimation =
          ViewBindings.findChildViewById(rootView, WelveRixIds.lavWelveRixLoading);
      if (loadingAnimation == null) {
        id = WelveRixIds.lavWelveRixLoading;
        break missingId;
      }

      // The root is cast in the middle of the lookups, so a wrong root type is reported only if
      // the button, image and animation were all found first.
      LinearLayout contentLayout = (LinearLayout) rootView;

      TextView errorDescription =
          ViewBindings.findChildViewById(rootView, WelveRixIds.tvErrorDescription);
      if (errorDescription == null) {
        id = WelveRixIds.tvErrorDescription;
        break missingId;
      }

      // Last lookup; if tvErrorDescription was missing, this line is never reached, so only the
      // first absent id appears in the message.
      AppCompatTextView errorTitle = ViewBindings.findChildViewById(rootView, WelveRixIds.tvErrorTitle);
      if (errorTitle == null) {
        id = WelveRixIds.tvErrorTitle;
        break missingId;
      }

      return new WelveRixErrorBinding((LinearLayout) rootView, tryAgainButton, errorImage,
          loadingAnimation, contentLayout, errorDescription, errorTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
