/*
 * Binds an inflated view tree to typed fields. bind looks up the done button under the root and,
 * if it is absent, fails with a NullPointerException naming the missing resource. Otherwise it
 * wraps the root and the button in an immutable holder.
 */
package binding.account;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import res.ViewIds;

/**
 * Holds the views of a layout whose root is a LinearLayout that must contain a done button; the
 * root is exposed both through getRoot and as contentView.
 */
public final class DoneBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the child found under the btnDone id.
   */
  @NonNull
  public final MaterialButton btnDismiss;

  @NonNull
  public final LinearLayout contentView;

  private DoneBarBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton doneButton,
      @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.btnDismiss = doneButton;
    this.contentView = contentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoneBarBinding bind(@NonNull View rootView) {
    MaterialButton doneButton = ViewBindings.findChildViewById(rootView, ViewIds.btnDone);
    if (doneButton == null) {
      int missingId = ViewIds.btnDone;
      String missingIdName = rootView.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }

    // The root is cast rather than looked up, so a root that is not a LinearLayout throws a
    // ClassCastException here, and only after the button check has passed.
    LinearLayout contentLayout = (LinearLayout) rootView;

    return new DoneBarBinding((LinearLayout) rootView, doneButton, contentLayout);
  }
}
