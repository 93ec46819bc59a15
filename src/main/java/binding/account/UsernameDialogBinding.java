/*
 * Binds the username dialog's seven views. inflate builds the layout without a parent and hands it
 * to bind, which looks up each view in order and either builds the binding or throws an exception
 * naming the first missing view.
 */
package binding.account;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.R;

/**
 * Binding for the username dialog layout (written: the tree has none): the form and progress
 * groups, the name field, the error text and the three buttons.
 */
public final class UsernameDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so the form and
   * the progress views switch together.
   */
  @NonNull
  public final Group formGroup;

  @NonNull
  public final Group progressGroup;

  @NonNull
  public final TextInputLayout usernameLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageView closeButton;

  private UsernameDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Group formGroup,
      @NonNull Group progressGroup, @NonNull TextInputLayout usernameLayout,
      @NonNull TextView errorText, @NonNull Button submitButton, @NonNull Button cancelButton,
      @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.formGroup = formGroup;
    this.progressGroup = progressGroup;
    this.usernameLayout = usernameLayout;
    this.errorText = errorText;
    this.submitButton = submitButton;
    this.cancelButton = cancelButton;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout_ attributes have no parent to apply to; the caller
   * places the root, for example as a dialog's content.
   */
  @NonNull
  public static UsernameDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.username_dialog, null, false));
  }

  @NonNull
  public static UsernameDialogBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that returns null breaks here to the throw below, so the return is reached only
    // when all seven views were found.
    missingId: {
      // Lookup order decides which id is reported: if both groups are absent, only formGroup is
      // named.
      id = R.id.formGroup;
      // findChildViewById searches below the root, so views nested inside other containers are
      // still found.
      Group formGroup = ViewBindings.findChildViewById(rootView, id);
      if (formGroup == null) {
        break missingId;
      }

      id = R.id.progressGroup;
      Group progressGroup = ViewBindings.findChildViewById(rootView, id);
      if (progressGroup == null) {
        break missingId;
      }

      id = R.id.usernameLayout;
      TextInputLayout usernameLayout = ViewBindings.findChildViewById(rootView, id);
      if (usernameLayout == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new UsernameDialogBinding((ConstraintLayout) rootView, formGroup, progressGroup,
          usernameLayout, errorText, submitButton, cancelButton, closeButton);
    }
    // getResourceName gives the full name of the id that failed: package, type and entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
