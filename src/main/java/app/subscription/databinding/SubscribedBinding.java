/*
 * Binds an already inflated ConstraintLayout that shows a subscribed state through an image, a
 * title and a body label. bind looks up ivSubscribed, lblSubscribedText and lblSubscribedTitle in
 * that order. It stops at the first one that is absent and throws a NullPointerException naming
 * it. When all three are found, it casts the root and wraps it with them.
 */
package app.subscription.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.subscription.ids.ViewIds;

public final class SubscribedBinding implements ViewBinding {
  public final AppCompatImageView ivSubscribed;

  public final TextView lblSubscribedText;

  public final TextView lblSubscribedTitle;

  private final ConstraintLayout rootView;

  private SubscribedBinding(ConstraintLayout rootView, AppCompatImageView ivSubscribed,
      TextView lblSubscribedText, TextView lblSubscribedTitle) {
    this.rootView = rootView;
    this.ivSubscribed = ivSubscribed;
    this.lblSubscribedText = lblSubscribedText;
    this.lblSubscribedTitle = lblSubscribedTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SubscribedBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.ivSubscribed;
      AppCompatImageView ivSubscribed = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSubscribed == null) {
        break missingId;
      }

      id = ViewIds.lblSubscribedText;
      TextView lblSubscribedText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lblSubscribedText == null) {
        break missingId;
      }

      id = ViewIds.lblSubscribedTitle;
      TextView lblSubscribedTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lblSubscribedTitle == null) {
        break missingId;
      }

      // This cast is the only type check on the root. A root of another type fails with
      // ClassCastException, but only after all three children were found.
      return new SubscribedBinding((ConstraintLayout) rootView, ivSubscribed, lblSubscribedText,
          lblSubscribedTitle);
    }
    // getResourceName turns the numeric id left by the break into its resource name, so the
    // message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
