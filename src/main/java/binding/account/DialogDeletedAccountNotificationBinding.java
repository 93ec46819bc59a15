/*
 * Binds the deleted-account dialog's views. bind looks up the dismiss and close views under the
 * root and either builds the binding or throws an exception naming the first missing id.
 */
package binding.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import res.R;

/**
 * Binding of the deleted-account notice (written, as the other bindings of this package): its dismiss
 * button and close icon under a LinearLayout root.
 */
public final class DialogDeletedAccountNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton dismissButton;

  @NonNull
  public final ImageView closeButton;

  private DialogDeletedAccountNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton dismissButton, @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.dismissButton = dismissButton;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeletedAccountNotificationBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so a failed lookup reports the view that is missing.
    int id;
    // Each failed lookup breaks out of this labelled block to the shared throw below; reaching the
    // return means every view was found.
    missingId: {
      id = R.id.dismissButton;
      MaterialButton dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogDeletedAccountNotificationBinding((LinearLayout) rootView, dismissButton, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
