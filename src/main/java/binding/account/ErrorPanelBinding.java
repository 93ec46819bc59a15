/*
 * Binds a RelativeLayout-rooted error panel holding one button, a title and a body text. bind
 * finds the three children by id and throws, naming the first one absent. contentLayout is the
 * root itself, so it and getRoot() refer to one object.
 */
package binding.account;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.ViewIds;

public final class ErrorPanelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnError;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView tvErrorText;

  @NonNull
  public final TextView tvErrorTitle;

  private ErrorPanelBinding(@NonNull RelativeLayout rootView, @NonNull Button btnError,
      @NonNull RelativeLayout contentLayout, @NonNull TextView tvErrorText,
      @NonNull TextView tvErrorTitle) {
    this.rootView = rootView;
    this.btnError = btnError;
    this.contentLayout = contentLayout;
    this.tvErrorText = tvErrorText;
    this.tvErrorTitle = tvErrorTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorPanelBinding bind(@NonNull View rootView) {
    // id holds the last looked-up id so a missing view can be named in the error.
    int id;
    missingId: {
      id = ViewIds.btnError;
      Button btnError = ViewBindings.findChildViewById(rootView, id);
      if (btnError == null) {
        break missingId;
      }

      // No lookup happens here, so id still holds ViewIds.btnError. A root of the wrong type fails
      // with ClassCastException before the two text views are checked.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = ViewIds.tvErrorText;
      TextView tvErrorText = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorText == null) {
        break missingId;
      }

      id = ViewIds.tvErrorTitle;
      TextView tvErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTitle == null) {
        break missingId;
      }

      // The root is cast twice, once into contentLayout and once here, and both casts give the
      // same reference.
      return new ErrorPanelBinding((RelativeLayout) rootView, btnError, contentLayout, tvErrorText,
          tvErrorTitle);
    }
    // Builds the message from the id of the failed lookup; for example, a missing title view
    // yields the resource name for ViewIds.tvErrorTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
