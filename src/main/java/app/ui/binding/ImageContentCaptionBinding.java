package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.res.Ids;
import g9.a_2;
import g9.b_2;

/**
 * Binds the caption block; the same bind is reused by CoverContentBinding for its included caption
 * view.
 */
public final class ImageContentCaptionBinding implements a_2 {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView captionLabel;

  @NonNull
  public final TextView creditLabel;

  private ImageContentCaptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView captionLabel, @NonNull TextView creditLabel) {
    this.rootView = rootView;
    this.captionLabel = captionLabel;
    this.creditLabel = creditLabel;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageContentCaptionBinding bind(@NonNull View rootView) {
    // Both labels are required; binding stops at the first one that is absent.
    TextView captionLabel = (TextView) b_2.a(rootView, Ids.lblImageContentCaption);
    if (captionLabel == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(Ids.lblImageContentCaption)));
    }

    TextView creditLabel = (TextView) b_2.a(rootView, Ids.lblImageContentCredit);
    if (creditLabel == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(Ids.lblImageContentCredit)));
    }

    // The root must be a LinearLayout or the cast throws, even when both labels were found.
    return new ImageContentCaptionBinding((LinearLayout) rootView, captionLabel, creditLabel);
  }
}
