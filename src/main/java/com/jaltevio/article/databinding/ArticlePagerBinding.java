/*
 * Binds the article_pager layout's root and three child views in one static call. bind looks up
 * each child by id, fails if any is absent, and casts the root to LinearLayout; getRoot then
 * returns that same view. Callers keep the binding and reach the views through its final fields.
 */
package com.jaltevio.article.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.article.R;

/**
 * View binding for layout article_pager (written: the generated class is not in the tree): the
 * pager's toolbar with a back arrow and the page-index badge, inflated from the wrapper's stub.
 */
public final class ArticlePagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBackArrow;

  @NonNull
  public final TextView pageNumber;

  @NonNull
  public final ImageView pageIndicator;

  private ArticlePagerBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBackArrow,
      @NonNull TextView pageNumber, @NonNull ImageView pageIndicator) {
    this.rootView = rootView;
    this.ivBackArrow = ivBackArrow;
    this.pageNumber = pageNumber;
    this.pageIndicator = pageIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticlePagerBinding bind(@NonNull View rootView) {
    // Each lookup searches the views under rootView by id.
    ImageView ivBackArrow = ViewBindings.findChildViewById(rootView, R.id.ivBackArrow);
    TextView pageNumber = ViewBindings.findChildViewById(rootView, R.id.pageNumber);
    ImageView pageIndicator = ViewBindings.findChildViewById(rootView, R.id.pageIndicator);
    // All three are checked together, so the message does not say which view was missing.
    if (ivBackArrow == null || pageNumber == null || pageIndicator == null) {
      throw new NullPointerException("Missing required view in article_pager");
    }
    // The cast throws ClassCastException when the layout's root is not a LinearLayout.
    return new ArticlePagerBinding((LinearLayout) rootView, ivBackArrow, pageNumber, pageIndicator);
  }
}
