/*
 * Binds the comment-count view's merged content. inflate merges the layout into the given parent
 * and binds from that parent. bind finds the nested button layout and wraps it in
 * CommentsButtonBinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.R;

/**
 * Written binding (no generated one in the tree) for layout comment_count_content_type, a merge
 * layout inflated into its parent (CommentCountView): the included comments button layout.
 */
public final class CommentCountBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CommentsButtonBinding buttonLayout;

  private CommentCountBinding(@NonNull View rootView, @NonNull CommentsButtonBinding buttonLayout) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentCountBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A merge layout has no root of its own, so it has to be inflated straight into parent, and
    // the parent then serves as this binding's root.
    inflater.inflate(LayoutIds.comment_count_content_type, parent);
    return bind(parent);
  }

  @NonNull
  public static CommentCountBinding bind(@NonNull View rootView) {
    View buttonLayout = ViewBindings.findChildViewById(rootView, R.id.buttonLayout);
    // Only the nested button is required; if it is absent, the exception carries its id's resource
    // name.
    if (buttonLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(R.id.buttonLayout)));
    }
    return new CommentCountBinding(rootView, CommentsButtonBinding.bind(buttonLayout));
  }
}
