/*
 * Binds a NestedScrollView-rooted form with a reset button, a logo, a content column and an email
 * edit text with its TextInputLayout. bind looks up five children in a fixed order, aborting with
 * a NullPointerException that names the first missing id. It then casts the root and builds the
 * binding.
 */
package binding.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.ViewIds;

public final class ForgotPasswordEmailBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnReset;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final ImageView loginLogo;

  @NonNull
  public final LinearLayout llContent;

  /**
   * The parameters follow the lookup order in bind, not the field declaration order above.
   */
  private ForgotPasswordEmailBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnReset, @NonNull ImageView loginLogo,
      @NonNull LinearLayout llContent, @NonNull TextInputEditText emailInput,
      @NonNull TextInputLayout emailLayout) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.loginLogo = loginLogo;
    this.llContent = llContent;
    this.emailInput = emailInput;
    this.emailLayout = emailLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgotPasswordEmailBinding bind(@NonNull View rootView) {
    // id holds the last looked-up id so a missing view can be named in the error.
    int id;
    missingId: {
      id = ViewIds.btnReset;
      MaterialButton btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = ViewIds.ivLoginLogo;
      ImageView loginLogo = ViewBindings.findChildViewById(rootView, id);
      if (loginLogo == null) {
        break missingId;
      }

      id = ViewIds.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      // The edit text and its TextInputLayout are looked up separately and both must be present. A
      // layout that drops the wrapper fails on tilEmail even when tiEmail is found.
      id = ViewIds.tiEmail;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = ViewIds.tilEmail;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      return new ForgotPasswordEmailBinding((NestedScrollView) rootView, btnReset, loginLogo,
          llContent, emailInput, emailLayout);
    }
    // id here is whichever of the five ids returned null first, since no later lookup runs after a
    // miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
