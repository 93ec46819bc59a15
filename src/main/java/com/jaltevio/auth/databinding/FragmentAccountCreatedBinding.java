/*
 * Binds the account-created layout by looking up three views in a fixed order. A labelled block
 * lets any missing view jump to one error path that names it by resource name. Otherwise the
 * views, and the root cast to LinearLayout, go into the final fields.
 */
package com.jaltevio.auth.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import com.jaltevio.auth.R;

/**
 * Binding for the account-created screen: header icon, the e-mail the account was made with and
 * the resend-verification button.
 */
public final class FragmentAccountCreatedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final ImageView headerIcon;

  @NonNull
  public final MaterialButton resendButton;

  private FragmentAccountCreatedBinding(@NonNull LinearLayout rootView, @NonNull TextView emailText,
      @NonNull ImageView headerIcon, @NonNull MaterialButton resendButton) {
    this.rootView = rootView;
    this.emailText = emailText;
    this.headerIcon = headerIcon;
    this.resendButton = resendButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountCreatedBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so a break leaves it on the missing view's id.
    missingId: {
      id = R.id.emailText;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.headerIcon;
      ImageView headerIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerIcon == null) {
        break missingId;
      }

      id = R.id.resendButton;
      MaterialButton resendButton = ViewBindings.findChildViewById(rootView, id);
      if (resendButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentAccountCreatedBinding((LinearLayout) rootView, emailText, headerIcon,
          resendButton);
    }
    // A missing headerIcon, for example, yields its full name in package:id/headerIcon form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
