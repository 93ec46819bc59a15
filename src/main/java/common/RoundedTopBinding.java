/*
 * Binds the rounded-top layout's four required children to fields. bind looks each one up by id in
 * a fixed order and leaves the labelled block at the first one missing. Because id always holds
 * the last id looked up, the exception names the view that was missing. The root must be a
 * FrameLayout, or the cast in bind fails.
 */
package common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

/**
 * Binding of the sign-in sheets' rounded top (written, as the bindings in binding.account): its
 * background, muted handle, back arrow and close icon under a FrameLayout root.
 */
public final class RoundedTopBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBackArrow;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final View viewBackground;

  @NonNull
  public final View viewMutedBackground;

  private RoundedTopBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBackArrow,
      @NonNull ImageView ivClose, @NonNull View viewBackground, @NonNull View viewMutedBackground) {
    this.rootView = rootView;
    this.ivBackArrow = ivBackArrow;
    this.ivClose = ivClose;
    this.viewBackground = viewBackground;
    this.viewMutedBackground = viewMutedBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoundedTopBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labelled block skips the constructor and goes to the throw below it.
    missingId: {
      // id is set before each lookup, so that after a break it names the view that failed. If
      // ivClose is missing, for example, the message names ivClose, and the two background views
      // are never searched.
      id = ViewIds.ivBackArrow;
      ImageView ivBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBackArrow == null) {
        break missingId;
      }

      id = ViewIds.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = ViewIds.viewBackground;
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      id = ViewIds.viewMutedBackground;
      View viewMutedBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewMutedBackground == null) {
        break missingId;
      }

      // Reached only when all four views were found; a root of any other view type throws
      // ClassCastException here.
      return new RoundedTopBinding((FrameLayout) rootView, ivBackArrow, ivClose, viewBackground, viewMutedBackground);
    }
    // The numeric id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
