/*
 * Binds a ConstraintLayout root that holds one MaterialButton found under R.id.btnCommentsCount.
 * bind throws a NullPointerException carrying that id's resource name if the button is absent.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import app.res.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommentsButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton commentsButton;

  private CommentsButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton commentsButton) {
    this.rootView = rootView;
    this.commentsButton = commentsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentsButtonBinding bind(@NonNull View rootView) {
    MaterialButton commentsButton = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btnCommentsCount);
    if (commentsButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(R.id.btnCommentsCount)));
    }

    // The root is cast, not looked up. A view that is not a ConstraintLayout therefore throws
    // ClassCastException, and only after the button has been found.
    return new CommentsButtonBinding((ConstraintLayout) rootView, commentsButton);
  }
}
