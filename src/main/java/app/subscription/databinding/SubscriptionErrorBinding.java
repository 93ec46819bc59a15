/*
 * Binds an inflated LinearLayout that shows a subscription error with a close button, an image and
 * a message. bind checks btnErrorClose, ivError and tvSubscriptionError in that order and aliases
 * the root as llError. It throws a NullPointerException naming the first child it cannot find.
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

public final class SubscriptionErrorBinding implements ViewBinding {
  public final MaterialButton btnErrorClose;

  /**
   * Not looked up by id: it is the root, so it and getRoot() are one object.
   */
  public final LinearLayout llError;

  public final AppCompatImageView ivError;

  public final TextView tvSubscriptionError;

  private final LinearLayout rootView;

  private SubscriptionErrorBinding(LinearLayout rootView, MaterialButton btnErrorClose,
      LinearLayout llError, AppCompatImageView ivError, TextView tvSubscriptionError) {
    this.rootView = rootView;
    this.btnErrorClose = btnErrorClose;
    this.llError = llError;
    this.ivError = ivError;
    this.tvSubscriptionError = tvSubscriptionError;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SubscriptionErrorBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.btnErrorClose;
      MaterialButton btnErrorClose = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnErrorClose == null) {
        break missingId;
      }

      // This cast runs between lookups. If the root is not a LinearLayout, it throws
      // ClassCastException after btnErrorClose is found but before ivError is checked.
      LinearLayout llError = (LinearLayout) rootView;

      id = ViewIds.ivError;
      AppCompatImageView ivError = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = ViewIds.tvSubscriptionError;
      TextView tvSubscriptionError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionError == null) {
        break missingId;
      }

      return new SubscriptionErrorBinding((LinearLayout) rootView, btnErrorClose, llError, ivError, 
          tvSubscriptionError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
