/*
 * Wraps a layout whose root is a NestedScrollView and exposes its done button and logo image as
 * typed fields. bind looks up the two children by id in order. The first one that is absent ends
 * the lookup, and a NullPointerException names it. Otherwise the root is cast and the binding is
 * built, so a returned instance never holds a null field.
 */
package binding.account;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.ViewIds;

public final class DoneBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnDone;

  @NonNull
  public final ImageView loginLogo;

  private DoneBinding(@NonNull NestedScrollView rootView, @NonNull MaterialButton btnDone,
      @NonNull ImageView loginLogo) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.loginLogo = loginLogo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DoneBinding bind(@NonNull View rootView) {
    // id holds the last looked-up id so a missing view can be named in the error.
    int id;
    missingId: {
      id = ViewIds.btnDone;
      MaterialButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = ViewIds.ivLoginLogo;
      ImageView loginLogo = ViewBindings.findChildViewById(rootView, id);
      if (loginLogo == null) {
        break missingId;
      }

      // This cast runs only after both lookups succeed, and it throws ClassCastException if
      // rootView is not a NestedScrollView.
      return new DoneBinding((NestedScrollView) rootView, btnDone, loginLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
