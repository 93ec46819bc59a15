/*
 * Binds a NestedScrollView-rooted retry screen with a retry button and a logo. bind looks up those
 * two by id and throws, naming the first missing one. It fills scrollView with the root itself, so
 * scrollView and getRoot() return the same object.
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

public final class RetryBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnRetry;

  @NonNull
  public final ImageView loginLogo;

  @NonNull
  public final NestedScrollView scrollView;

  private RetryBinding(@NonNull NestedScrollView rootView, @NonNull MaterialButton btnRetry,
      @NonNull ImageView loginLogo, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.loginLogo = loginLogo;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RetryBinding bind(@NonNull View rootView) {
    // id holds the last looked-up id so a missing view can be named in the error.
    int id;
    missingId: {
      id = ViewIds.btnRetry;
      MaterialButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = ViewIds.ivLoginLogo;
      ImageView loginLogo = ViewBindings.findChildViewById(rootView, id);
      if (loginLogo == null) {
        break missingId;
      }

      // The cast is not a lookup and leaves id untouched; a wrong root type fails with
      // ClassCastException rather than reaching the throw below.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      return new RetryBinding((NestedScrollView) rootView, btnRetry, loginLogo, scrollView);
    }
    // For example, a layout with btnRetry but no logo reaches here with id equal to
    // ViewIds.ivLoginLogo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
