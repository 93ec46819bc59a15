/*
 * Binds a LinearLayout that holds a caption TextView and a credit TextView. bind checks both ids
 * and throws a NullPointerException naming the first missing one. CoverContentBinding calls this
 * bind on its included caption view, so a failure here surfaces while that outer layout is being
 * bound.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.res.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageContentCaptionBinding implements ViewBinding {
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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageContentCaptionBinding bind(@NonNull View rootView) {
    TextView captionLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.lblImageContentCaption);
    if (captionLabel == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.lblImageContentCaption)));
    }

    TextView creditLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.lblImageContentCredit);
    if (creditLabel == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.lblImageContentCredit)));
    }

    // The cast comes last, so a root that is not a LinearLayout fails with ClassCastException only
    // after both labels are found.
    return new ImageContentCaptionBinding((LinearLayout) rootView, captionLabel, creditLabel);
  }
}
