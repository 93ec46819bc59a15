package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;

import app.res.Ids;
import app.res.LayoutIds;
import g9.a_2;
import g9.b_2;

/**
 * Binds cover content that is inflated into a caller's parent; the root type is left as plain
 * View.
 */
public final class CoverContentBinding implements a_2 {
  @NonNull
  private final View rootView;

  @NonNull
  public final Barrier coverBarrier;

  /**
   * A nested binding for the included caption layout, not a single view.
   */
  @NonNull
  public final ImageContentCaptionBinding imageContentCaption;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView coverBlurredImage;

  @NonNull
  public final ImageView coverIcon;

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

  @NonNull
  public static CoverContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Required because the layout is attached to parent and bound through it; a null parent is
    // rejected up front.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Children land directly in parent, so bind searches parent rather than a returned root.
    inflater.inflate(LayoutIds.view_cover_content_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static CoverContentBinding bind(@NonNull View rootView) {
    Barrier coverBarrier = (Barrier) b_2.a(rootView, Ids.barrierCover);
    if (coverBarrier == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(Ids.barrierCover)));
    }

    // The include is found by its own ID and then bound separately, so its inner labels must exist
    // too or nested bind throws.
    View imageContentCaptionView = b_2.a(rootView, Ids.includeImageContentCaption);
    if (imageContentCaptionView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(Ids.includeImageContentCaption)));
    }
    ImageContentCaptionBinding imageContentCaption = ImageContentCaptionBinding.bind(imageContentCaptionView);

    ImageView coverImage = (ImageView) b_2.a(rootView, Ids.ivCover);
    if (coverImage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(Ids.ivCover)));
    }

    ImageView coverBlurredImage = (ImageView) b_2.a(rootView, Ids.ivCoverBlurred);
    if (coverBlurredImage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(Ids.ivCoverBlurred)));
    }

    ImageView coverIcon = (ImageView) b_2.a(rootView, Ids.ivCoverIcon);
    if (coverIcon == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(Ids.ivCoverIcon)));
    }

    AppCompatImageView coverShareIcon = (AppCompatImageView) b_2.a(rootView, Ids.ivCoverShareIcon);
    if (coverShareIcon == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(Ids.ivCoverShareIcon)));
    }

    ImageView coverVerticalImage = (ImageView) b_2.a(rootView, Ids.ivCoverVertical);
    if (coverVerticalImage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(Ids.ivCoverVertical)));
    }

    TextView contentNotAvailableLabel = (TextView) b_2.a(rootView, Ids.lblContentNotAvailable);
    if (contentNotAvailableLabel == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(Ids.lblContentNotAvailable)));
    }

    // The root is stored untyped, so nothing about the parent's class is enforced.
    return new CoverContentBinding(rootView, coverBarrier, imageContentCaption, coverImage, coverBlurredImage, coverIcon, coverShareIcon, coverVerticalImage, contentNotAvailableLabel);
  }
}
