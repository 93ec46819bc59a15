/*
 * Binds a NestedScrollView-rooted registration screen with a create button, a logo, a header
 * column and a column of registration fields. bind finds the four children by id in order and
 * throws, naming the first one absent. The root is cast only once all four are found.
 */
package binding.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.ViewIds;

public final class RegistrationBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnCreate;

  @NonNull
  public final ImageView loginLogo;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LinearLayout registrationFields;

  private RegistrationBinding(@NonNull NestedScrollView rootView, @NonNull MaterialButton btnCreate,
      @NonNull ImageView loginLogo, @NonNull LinearLayout headerLayout,
      @NonNull LinearLayout registrationFields) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.loginLogo = loginLogo;
    this.headerLayout = headerLayout;
    this.registrationFields = registrationFields;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationBinding bind(@NonNull View rootView) {
    // id holds the last looked-up id so a missing view can be named in the error.
    int id;
    missingId: {
      id = ViewIds.btnCreate;
      MaterialButton btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = ViewIds.ivLoginLogo;
      ImageView loginLogo = ViewBindings.findChildViewById(rootView, id);
      if (loginLogo == null) {
        break missingId;
      }

      // The headerLayout field is filled from ViewIds.llHeader, the same id
      // EmailVerificationBinding uses for its LinearLayout header; each bind searches under the
      // root it is given.
      id = ViewIds.llHeader;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // This view must be found for the binding to exist; a miss here leaves id at
      // ViewIds.llRegistrationFields for the message below.
      id = ViewIds.llRegistrationFields;
      LinearLayout registrationFields = ViewBindings.findChildViewById(rootView, id);
      if (registrationFields == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a NestedScrollView.
      return new RegistrationBinding((NestedScrollView) rootView, btnCreate, loginLogo,
          headerLayout, registrationFields);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
