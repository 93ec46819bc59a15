/*
 * Binds the password-update layout: bind looks up a submit button, a validation container, two
 * text input layouts and four validation labels under a LinearLayout root, and builds the binding
 * only once every one is found. Lookups run in a fixed order inside a labelled block, and the
 * first null stores its id and breaks out. The thrown NullPointerException therefore names just
 * that one view. The root fills both rootView and progressView.
 */
package binding.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import res.ViewIds;

public final class UpdatePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the view with id btnUpdatePassword.
   */
  @NonNull
  public final MaterialButton btnSubmit;

  /**
   * Holds the root layout itself, the same object getRoot returns, not a separate child.
   */
  @NonNull
  public final LinearLayout progressView;

  @NonNull
  public final LinearLayout pwdValidationLayout;

  @NonNull
  public final TextInputLayout tilConfirmPassword;

  @NonNull
  public final TextInputLayout tilPassword;

  /**
   * First of four separate labels, each bound under its own id, tvPwdValidation1 to
   * tvPwdValidation4.
   */
  @NonNull
  public final TextView tvPwdValidation1;

  @NonNull
  public final TextView tvPwdValidation2;

  @NonNull
  public final TextView tvPwdValidation3;

  @NonNull
  public final TextView tvPwdValidation4;

  private UpdatePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton updatePasswordButton, @NonNull LinearLayout contentLayout,
      @NonNull LinearLayout pwdValidationLayout, @NonNull TextInputLayout confirmPasswordLayout,
      @NonNull TextInputLayout passwordLayout, @NonNull TextView pwdValidation1,
      @NonNull TextView pwdValidation2, @NonNull TextView pwdValidation3,
      @NonNull TextView pwdValidation4) {
    this.rootView = rootView;
    this.btnSubmit = updatePasswordButton;
    this.progressView = contentLayout;
    this.pwdValidationLayout = pwdValidationLayout;
    this.tilConfirmPassword = confirmPasswordLayout;
    this.tilPassword = passwordLayout;
    this.tvPwdValidation1 = pwdValidation1;
    this.tvPwdValidation2 = pwdValidation2;
    this.tvPwdValidation3 = pwdValidation3;
    this.tvPwdValidation4 = pwdValidation4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdatePasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      MaterialButton updatePasswordButton =
          ViewBindings.findChildViewById(rootView, ViewIds.btnUpdatePassword);
      if (updatePasswordButton == null) {
        id = ViewIds.btnUpdatePassword;
        break missingId;
      }

      // The root is cast between lookups, so if it is not a LinearLayout a ClassCastException is
      // thrown only after the button check; a missing button is still reported first.
      LinearLayout contentLayout = (LinearLayout) rootView;

      LinearLayout pwdValidationLayout =
          ViewBindings.findChildViewById(rootView, ViewIds.llPwdValidation);
      if (pwdValidationLayout == null) {
        id = ViewIds.llPwdValidation;
        break missingId;
      }

      TextInputLayout confirmPasswordLayout =
          ViewBindings.findChildViewById(rootView, ViewIds.tilConfirmPassword);
      if (confirmPasswordLayout == null) {
        id = ViewIds.tilConfirmPassword;
        break missingId;
      }

      // Example: if both tilConfirmPassword and tilPassword are missing, the confirm field is
      // checked first, so its name is the one in the message.
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, ViewIds.tilPassword);
      if (passwordLayout == null) {
        id = ViewIds.tilPassword;
        break missingId;
      }

      TextView pwdValidation1 = ViewBindings.findChildViewById(rootView, ViewIds.tvPwdValidation1);
      if (pwdValidation1 == null) {
        id = ViewIds.tvPwdValidation1;
        break missingId;
      }

      TextView pwdValidation2 = ViewBindings.findChildViewById(rootView, ViewIds.tvPwdValidation2);
      if (pwdValidation2 == null) {
        id = ViewIds.tvPwdValidation2;
        break missingId;
      }

      TextView pwdValidation3 = ViewBindings.findChildViewById(rootView, ViewIds.tvPwdValidation3);
      if (pwdValidation3 == null) {
        id = ViewIds.tvPwdValidation3;
        break missingId;
      }

      TextView pwdValidation4 = ViewBindings.findChildViewById(rootView, ViewIds.tvPwdValidation4);
      if (pwdValidation4 == null) {
        id = ViewIds.tvPwdValidation4;
        break missingId;
      }

      return new UpdatePasswordBinding((LinearLayout) rootView, updatePasswordButton, contentLayout,
          pwdValidationLayout, confirmPasswordLayout, passwordLayout, pwdValidation1, pwdValidation2,
          pwdValidation3, pwdValidation4);
    }
    // Reached only through a break, since the block's last statement returns, so id is definitely
    // assigned here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
