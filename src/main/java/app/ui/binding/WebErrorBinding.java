/*
 * Binds a web error panel: a ConstraintLayout root with a refresh MaterialButton, an
 * AppCompatImageView icon and a TextView message. bind resolves the three ids from Ids through
 * b_2.a and casts each result. It throws a NullPointerException naming the first lookup that comes
 * back null, and the root cast runs last.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import app.res.Ids;
import g9.a_2;
import g9.b_2;

public final class WebErrorBinding implements a_2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton refreshButton;

  @NonNull
  public final AppCompatImageView errorIcon;

  @NonNull
  public final TextView errorText;

  private WebErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton refreshButton, @NonNull AppCompatImageView errorIcon,
      @NonNull TextView errorText) {
    this.rootView = rootView;
    this.refreshButton = refreshButton;
    this.errorIcon = errorIcon;
    this.errorText = errorText;
  }

  /**
   * Returns the root typed as ConstraintLayout, so callers can use layout-specific methods without
   * a cast.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebErrorBinding bind(@NonNull View rootView) {
    // The ids come from app.res.Ids, while the message still goes through getResourceName. Each id
    // must therefore be a valid resource, or that call throws Resources.NotFoundException in place
    // of the NullPointerException.
    MaterialButton refreshButton = (MaterialButton) b_2.a(rootView, Ids.btnWebErrorRefresh);
    if (refreshButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(Ids.btnWebErrorRefresh)));
    }

    AppCompatImageView errorIcon = (AppCompatImageView) b_2.a(rootView, Ids.ivWebError);
    if (errorIcon == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(Ids.ivWebError)));
    }

    TextView errorText = (TextView) b_2.a(rootView, Ids.tvWebError);
    if (errorText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(Ids.tvWebError)));
    }

    return new WebErrorBinding((ConstraintLayout) rootView, refreshButton, errorIcon, errorText);
  }
}
