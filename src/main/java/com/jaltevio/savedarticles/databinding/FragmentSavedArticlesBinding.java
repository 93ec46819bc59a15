/*
 * Looks up the eight views of the saved articles screen under a given root and keeps them as typed
 * fields for the fragment. The static bind method is the only way to build an instance. It
 * searches for each id in a fixed order and stops at the first one it cannot find. Otherwise it
 * casts the found views and the root into the private constructor. getRoot returns the same root
 * that was passed to bind.
 */
package com.jaltevio.savedarticles.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.savedarticles.R;
import com.jaltevio.sharedui.view.GeneralErrorView;

/**
 * Binds the saved articles screen (layout fragment_saved_articles); the first missing id is
 * reported.
 */
public final class FragmentSavedArticlesBinding implements ViewBinding {
  public final RecyclerView rvSavedArticles;

  public final ScrollView svEmptyState;

  public final GeneralErrorView gevSavedArticles;

  public final ImageView ivHeader;

  public final TextView tvEmptyTitle;

  public final TextView tvEmptySubtitle;

  public final TextView tvEmptyText;

  public final Button btnSavedArticlesGetStarted;

  private final FrameLayout rootView;

  private FragmentSavedArticlesBinding(FrameLayout rootView, RecyclerView rvSavedArticles,
      ScrollView svEmptyState, GeneralErrorView gevSavedArticles, ImageView ivHeader,
      TextView tvEmptyTitle, TextView tvEmptySubtitle, TextView tvEmptyText,
      Button btnSavedArticlesGetStarted) {
    this.rootView = rootView;
    this.rvSavedArticles = rvSavedArticles;
    this.svEmptyState = svEmptyState;
    this.gevSavedArticles = gevSavedArticles;
    this.ivHeader = ivHeader;
    this.tvEmptyTitle = tvEmptyTitle;
    this.tvEmptySubtitle = tvEmptySubtitle;
    this.tvEmptyText = tvEmptyText;
    this.btnSavedArticlesGetStarted = btnSavedArticlesGetStarted;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentSavedArticlesBinding bind(View rootView) {
    // The order of this array is the contract with the constructor call below: views[0] must be
    // the list and views[7] the button, so adding or moving an id means changing both places
    // together.
    int[] ids = {R.id.rvSavedArticles, R.id.svEmptyState, R.id.gevSavedArticles, R.id.ivHeader,
        R.id.tvEmptyTitle, R.id.tvEmptySubtitle, R.id.tvEmptyText, R.id.btnSavedArticlesGetStarted};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        // Only the first missing id is named. For example, if both the list and the header are
        // absent, the message names the list id because it comes earlier in the array.
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new FragmentSavedArticlesBinding((FrameLayout) rootView, (RecyclerView) views[0],
        (ScrollView) views[1], (GeneralErrorView) views[2], (ImageView) views[3],
        (TextView) views[4], (TextView) views[5], (TextView) views[6], (Button) views[7]);
  }
}
