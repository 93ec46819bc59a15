/*
 * Binds a NestedScrollView-rooted sign-in form: forgot-password and sign-in buttons, email and
 * password TextInputLayouts, a logo, a content column and a redirect text. bind looks up seven
 * children in field order. It stops at the first missing one with a NullPointerException naming
 * its id, then casts the root and builds the binding.
 */
package binding.account;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.ViewIds;

public final class SignInBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btnForgotPassword;

  @NonNull
  public final MaterialButton btnSignIn;

  /**
   * Found under ViewIds.evEmail. Only the TextInputLayout wrapper is bound, not an inner edit
   * text.
   */
  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final ImageView loginLogo;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Found under ViewIds.tvRedirectFromLinking.
   */
  @NonNull
  public final TextView redirectText;

  /**
   * The parameter order matches the lookup order in bind, so each argument lines up with the id
   * checked for it.
   */
  private SignInBinding(@NonNull NestedScrollView rootView, @NonNull Button btnForgotPassword,
      @NonNull MaterialButton btnSignIn, @NonNull TextInputLayout emailLayout,
      @NonNull TextInputLayout passwordLayout, @NonNull ImageView loginLogo,
      @NonNull LinearLayout contentLayout, @NonNull TextView redirectText) {
    this.rootView = rootView;
    this.btnForgotPassword = btnForgotPassword;
    this.btnSignIn = btnSignIn;
    this.emailLayout = emailLayout;
    this.passwordLayout = passwordLayout;
    this.loginLogo = loginLogo;
    this.contentLayout = contentLayout;
    this.redirectText = redirectText;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SignInBinding bind(@NonNull View rootView) {
    // id holds the last looked-up id so a missing view can be named in the error.
    int id;
    // Lookups run top to bottom and stop at the first null. For example, if btnForgotPassword and
    // btnSignIn exist but evEmail does not, the password, logo, content and redirect views are
    // never searched, and the message names ViewIds.evEmail.
    missingId: {
      id = ViewIds.btnForgotPassword;
      Button btnForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnForgotPassword == null) {
        break missingId;
      }

      id = ViewIds.btnSignIn;
      MaterialButton btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      id = ViewIds.evEmail;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = ViewIds.evPassword;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = ViewIds.ivLoginLogo;
      ImageView loginLogo = ViewBindings.findChildViewById(rootView, id);
      if (loginLogo == null) {
        break missingId;
      }

      id = ViewIds.llContent;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.tvRedirectFromLinking;
      TextView redirectText = ViewBindings.findChildViewById(rootView, id);
      if (redirectText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a NestedScrollView, and only after all seven
      // children were found.
      return new SignInBinding((NestedScrollView) rootView, btnForgotPassword, btnSignIn,
          emailLayout, passwordLayout, loginLogo, contentLayout, redirectText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
