/*
 * Wraps an already inflated LinearLayout error view, keeping typed references to its refresh
 * button, error image and message label so callers avoid repeated lookups. bind resolves the three
 * children by id in a fixed order. It returns a binding only when all three exist and otherwise
 * throws, naming the first absent view. The root is also exposed as llError.
 */
package app.subscription.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.subscription.ids.ViewIds;

public final class ErrorRefreshBinding implements ViewBinding {
  public final MaterialButton btnRefresh;

  public final AppCompatImageView ivError;

  public final TextView lblErrorMessage;

  /**
   * Not a separate child: this is the root itself, so it and getRoot() return the same object.
   */
  public final LinearLayout llError;

  private final LinearLayout rootView;

  private ErrorRefreshBinding(LinearLayout rootView, MaterialButton btnRefresh,
      AppCompatImageView ivError, TextView lblErrorMessage, LinearLayout llError) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.ivError = ivError;
    this.lblErrorMessage = lblErrorMessage;
    this.llError = llError;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ErrorRefreshBinding bind(View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error report with id still
    // holding the view that was missing. For example, if btnRefresh is found but ivError is not,
    // id equals ViewIds.ivError when the break runs.
    missingId: {
      id = ViewIds.btnRefresh;
      MaterialButton btnRefresh = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = ViewIds.ivError;
      AppCompatImageView ivError = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = ViewIds.lblErrorMessage;
      TextView lblErrorMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lblErrorMessage == null) {
        break missingId;
      }

      // findChildViewById only searches beneath the root, so the root cannot be found by id and is
      // taken by cast instead.
      LinearLayout llError = (LinearLayout) rootView;

      return new ErrorRefreshBinding((LinearLayout) rootView, btnRefresh, ivError, lblErrorMessage, 
          llError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
