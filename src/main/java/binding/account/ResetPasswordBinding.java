/*
 * Binds a ConstraintLayout-rooted reset-password screen holding a header, an expand image, a logo,
 * an expanded-top view and four nested bindings. bind looks up eight children in order. The
 * errorView, resetPasswordForm, successView and viewRoundedTop containers are each passed to their
 * own binding's bind: DoneBarBinding, UpdatePasswordBinding, SecondDoneBarBinding and
 * RoundedTopBinding. The resulting bindings are stored instead of the views. The first missing id
 * aborts with a NullPointerException naming it, and the root is cast only after every child is
 * resolved.
 */
package binding.account;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import common.RoundedTopBinding;
import res.ViewIds;

public final class ResetPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final DoneBarBinding errorView;

  @NonNull
  public final AppCompatImageView ivExpand;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final UpdatePasswordBinding resetPasswordForm;

  @NonNull
  public final SecondDoneBarBinding successView;

  @NonNull
  public final View viewExpandedTop;

  /**
   * Holds the RoundedTopBinding built from the viewRoundedTop child; the constructor fills it from
   * its roundedTop parameter.
   */
  @NonNull
  public final RoundedTopBinding toolbar;

  private ResetPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout headerLayout, @NonNull DoneBarBinding errorView,
      @NonNull AppCompatImageView ivExpand, @NonNull ImageView ivLogo,
      @NonNull UpdatePasswordBinding resetPasswordForm, @NonNull SecondDoneBarBinding successView,
      @NonNull View viewExpandedTop, @NonNull RoundedTopBinding roundedTop) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.errorView = errorView;
    this.ivExpand = ivExpand;
    this.ivLogo = ivLogo;
    this.resetPasswordForm = resetPasswordForm;
    this.successView = successView;
    this.viewExpandedTop = viewExpandedTop;
    this.toolbar = roundedTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetPasswordBinding bind(@NonNull View rootView) {
    // id holds the last looked-up id so a missing view can be named in the error.
    int id;
    missingId: {
      id = ViewIds.clHeader;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ViewIds.errorView;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // The nested binding is created right after its container passes the null check. Any
      // exception from DoneBarBinding.bind therefore surfaces before ivExpand is looked up.
      DoneBarBinding bindingErrorView = DoneBarBinding.bind(errorView);

      id = ViewIds.ivExpand;
      AppCompatImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = ViewIds.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = ViewIds.resetPasswordForm;
      View resetPasswordForm = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordForm == null) {
        break missingId;
      }
      // UpdatePasswordBinding.bind receives the form container found above. Nothing here catches
      // its exceptions, so they pass straight out of this method.
      UpdatePasswordBinding bindingResetPasswordForm = UpdatePasswordBinding.bind(resetPasswordForm);

      id = ViewIds.successView;
      View successView = ViewBindings.findChildViewById(rootView, id);
      if (successView == null) {
        break missingId;
      }
      SecondDoneBarBinding bindingSuccessView = SecondDoneBarBinding.bind(successView);

      id = ViewIds.viewExpandedTop;
      View viewExpandedTop = ViewBindings.findChildViewById(rootView, id);
      if (viewExpandedTop == null) {
        break missingId;
      }

      id = ViewIds.viewRoundedTop;
      View viewRoundedTop = ViewBindings.findChildViewById(rootView, id);
      if (viewRoundedTop == null) {
        break missingId;
      }
      RoundedTopBinding roundedTop = RoundedTopBinding.bind(viewRoundedTop);

      return new ResetPasswordBinding((ConstraintLayout) rootView, headerLayout, bindingErrorView,
          ivExpand, ivLogo, bindingResetPasswordForm, bindingSuccessView, viewExpandedTop,
          roundedTop);
    }
    // id names the first of the eight lookups that came back null; exceptions thrown inside the
    // nested bind calls never reach this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
