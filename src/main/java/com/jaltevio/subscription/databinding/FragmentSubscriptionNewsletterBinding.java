/*
 * Finds the four views that the newsletter screen's fragment needs under a root view and keeps
 * them as typed fields, with the root held as a FrameLayout. bind checks each id in a fixed order
 * and builds the object only when all four are found. getRoot returns that same root.
 */
package com.jaltevio.subscription.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.solrodor.news.R;

/** Views of fragment_subscription_newsletter (the newsletter step after subscribing) that its fragment uses. */
public final class FragmentSubscriptionNewsletterBinding implements ViewBinding {
  public final ConstraintLayout clContent;

  public final TextView urNewsletterName;

  public final MaterialButton btnJoin;

  public final MaterialButton btnSkip;

  private final FrameLayout rootView;

  private FragmentSubscriptionNewsletterBinding(FrameLayout rootView, ConstraintLayout clContent, TextView urNewsletterName, MaterialButton btnJoin, MaterialButton btnSkip) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.urNewsletterName = urNewsletterName;
    this.btnJoin = btnJoin;
    this.btnSkip = btnSkip;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentSubscriptionNewsletterBinding bind(View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight past the constructor call to the
    // shared error path below. The return inside the block is the only way out that skips the
    // throw.
    missingId: {
      id = R.id.clContent;
      // The cast applies to the found view. A view that has this id but a different type fails
      // with a ClassCastException, not with the missing-view message.
      ConstraintLayout clContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.urNewsletterName;
      TextView urNewsletterName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (urNewsletterName == null) {
        break missingId;
      }

      id = R.id.btnJoin;
      MaterialButton btnJoin = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnJoin == null) {
        break missingId;
      }

      id = R.id.btnSkip;
      MaterialButton btnSkip = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      return new FragmentSubscriptionNewsletterBinding((FrameLayout) rootView, clContent, urNewsletterName, btnJoin, btnSkip);
    }
    // id still holds the last ID tried, which is the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
