/*
 * Wraps a layout's LinearLayout root and its required done button in a fixed binding. bind finds
 * the button among the root's descendants and throws a NullPointerException carrying the id's
 * resource name when it is not there.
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
 * Same shape as the first done-bar binding: a LinearLayout root that must hold a done button, also
 * exposed as contentView.
 */
public final class SecondDoneBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnDone;

  @NonNull
  public final LinearLayout contentView;

  private SecondDoneBarBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton doneButton,
      @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.btnDone = doneButton;
    this.contentView = contentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecondDoneBarBinding bind(@NonNull View rootView) {
    MaterialButton doneButton = ViewBindings.findChildViewById(rootView, ViewIds.btnDone);
    if (doneButton == null) {
      int missingId = ViewIds.btnDone;
      // getResourceName turns the numeric id into its full package:type/entry name, so the message
      // points at the layout entry rather than a bare integer.
      String missingIdName = rootView.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }

    // A root of any other type throws a ClassCastException at this cast, but a missing button has
    // already been reported above.
    LinearLayout contentLayout = (LinearLayout) rootView;

    return new SecondDoneBarBinding((LinearLayout) rootView, doneButton, contentLayout);
  }
}
