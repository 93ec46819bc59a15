/*
 * Binds the cover area: a constraint Barrier, an included caption block, five image views and a
 * not-available label, all located under one root. inflate attaches the layout to a caller's
 * parent and binds that parent. bind resolves each id in turn and throws a NullPointerException
 * for the first one that is absent. The included caption is not kept as a raw view; it goes to
 * ImageContentCaptionBinding.bind, so its two labels must also exist and its root must be a
 * LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;

import app.res.R;
import app.res.LayoutIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CoverContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * A ConstraintLayout Barrier positions itself against the edges of the views it references and
   * draws nothing itself.
   */
  @NonNull
  public final Barrier coverBarrier;

  /**
   * Nested binding for the included caption layout; its labels are reached through this object,
   * for example imageContentCaption.captionLabel.
   */
  @NonNull
  public final ImageContentCaptionBinding imageContentCaption;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView coverBlurredImage;

  @NonNull
  public final ImageView coverIcon;

  /**
   * Declared as AppCompatImageView, so the cast in bind requires that class or a subclass, while
   * the other images only need to be ImageView.
   */
  @NonNull
  public final AppCompatImageView coverShareIcon;

  @NonNull
  public final ImageView coverVerticalImage;

  @NonNull
  public final TextView contentNotAvailableLabel;

  private CoverContentBinding(@NonNull View rootView, @NonNull Barrier coverBarrier,
      @NonNull ImageContentCaptionBinding imageContentCaption, @NonNull ImageView coverImage,
      @NonNull ImageView coverBlurredImage, @NonNull ImageView coverIcon,
      @NonNull AppCompatImageView coverShareIcon, @NonNull ImageView coverVerticalImage,
      @NonNull TextView contentNotAvailableLabel) {
    this.rootView = rootView;
    this.coverBarrier = coverBarrier;
    this.imageContentCaption = imageContentCaption;
    this.coverImage = coverImage;
    this.coverBlurredImage = coverBlurredImage;
    this.coverIcon = coverIcon;
    this.coverShareIcon = coverShareIcon;
    this.coverVerticalImage = coverVerticalImage;
    this.contentNotAvailableLabel = contentNotAvailableLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CoverContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // As in the other two-argument inflate calls, the views are attached to parent and bind runs
    // on parent, so getRoot returns the caller's parent.
    inflater.inflate(LayoutIds.view_cover_content_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static CoverContentBinding bind(@NonNull View rootView) {
    Barrier coverBarrier = (Barrier) ViewBindings.findChildViewById(rootView, R.id.barrierCover);
    if (coverBarrier == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.barrierCover)));
    }

    // The include is first found as a plain View, so a missing include gives the standard message
    // here instead of failing inside the nested bind.
    View imageContentCaptionView = ViewBindings.findChildViewById(rootView, R.id.includeImageContentCaption);
    if (imageContentCaptionView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.includeImageContentCaption)));
    }
    // The nested bind searches only beneath the included view, so both caption ids must sit inside
    // the include. It casts that view to LinearLayout and throws its own NullPointerException
    // naming lblImageContentCaption or lblImageContentCredit.
    ImageContentCaptionBinding imageContentCaption = ImageContentCaptionBinding.bind(imageContentCaptionView);

    ImageView coverImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivCover);
    if (coverImage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.ivCover)));
    }

    ImageView coverBlurredImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivCoverBlurred);
    if (coverBlurredImage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.ivCoverBlurred)));
    }

    ImageView coverIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivCoverIcon);
    if (coverIcon == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.ivCoverIcon)));
    }

    AppCompatImageView coverShareIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.ivCoverShareIcon);
    if (coverShareIcon == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.ivCoverShareIcon)));
    }

    ImageView coverVerticalImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivCoverVertical);
    if (coverVerticalImage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.ivCoverVertical)));
    }

    TextView contentNotAvailableLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.lblContentNotAvailable);
    if (contentNotAvailableLabel == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.lblContentNotAvailable)));
    }

    // The argument order must match the constructor. Five arguments are image views, four of them
    // plain ImageView, so swapping two of those compiles but puts the wrong view in a field.
    return new CoverContentBinding(rootView, coverBarrier, imageContentCaption, coverImage, coverBlurredImage, coverIcon, coverShareIcon, coverVerticalImage, contentNotAvailableLabel);
  }
}
