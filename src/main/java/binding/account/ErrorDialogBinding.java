/*
 * Binds a LinearLayout-rooted error dialog layout with two buttons, a title and a body text. bind
 * looks the four children up in order and throws, naming the first missing one. The errorLayout
 * field is not looked up; it is the root view itself cast to LinearLayout, so errorLayout and
 * getRoot() return the same object.
 */
package binding.account;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.ViewIds;

public final class ErrorDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnErrorLeft;

  @NonNull
  public final Button btnErrorRight;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView tvErrorText;

  @NonNull
  public final TextView tvErrorTitle;

  private ErrorDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnErrorLeft,
      @NonNull Button btnErrorRight, @NonNull LinearLayout errorLayout,
      @NonNull TextView tvErrorText, @NonNull TextView tvErrorTitle) {
    this.rootView = rootView;
    this.btnErrorLeft = btnErrorLeft;
    this.btnErrorRight = btnErrorRight;
    this.errorLayout = errorLayout;
    this.tvErrorText = tvErrorText;
    this.tvErrorTitle = tvErrorTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up id so a missing view can be named in the error.
    int id;
    missingId: {
      id = ViewIds.btnErrorLeft;
      Button btnErrorLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnErrorLeft == null) {
        break missingId;
      }

      id = ViewIds.btnErrorRight;
      Button btnErrorRight = ViewBindings.findChildViewById(rootView, id);
      if (btnErrorRight == null) {
        break missingId;
      }

      // This cast does not touch id. If it fails, the ClassCastException is thrown before
      // tvErrorText and tvErrorTitle are even checked.
      LinearLayout errorLayout = (LinearLayout) rootView;

      id = ViewIds.tvErrorText;
      TextView tvErrorText = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorText == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all four children exist.
      id = ViewIds.tvErrorTitle;
      TextView tvErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTitle == null) {
        break missingId;
      }

      return new ErrorDialogBinding((LinearLayout) rootView, btnErrorLeft, btnErrorRight,
          errorLayout, tvErrorText, tvErrorTitle);
    }
    // Reached only through a break, so id is the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
