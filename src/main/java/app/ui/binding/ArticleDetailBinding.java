/*
 * Wraps an article-detail view tree in typed fields. bind looks up two views by id under the given
 * root: a FrameLayout under Ids.flArticleDetailAd and a RecyclerView. It throws a
 * NullPointerException naming the first id that comes back null, and it reuses the root itself,
 * cast to FrameLayout, for two of the fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.Ids;
import g9.a_2;
import g9.b_2;

public final class ArticleDetailBinding implements a_2 {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the view found under Ids.flArticleDetailAd, not the root.
   */
  @NonNull
  public final FrameLayout containerLayout;

  // Same view as the root, exposed under its own field.
  @NonNull
  public final FrameLayout articleDetailLayout;

  @NonNull
  public final RecyclerView articleDetailList;

  private ArticleDetailBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout containerLayout, @NonNull FrameLayout articleDetailLayout,
      @NonNull RecyclerView articleDetailList) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.articleDetailLayout = articleDetailLayout;
    this.articleDetailList = articleDetailList;
  }

  @NonNull
  public static ArticleDetailBinding bind(@NonNull View rootView) {
    // The lookup result is cast before the null check. A view of another type throws
    // ClassCastException here, while an absent view reaches the null branch.
    FrameLayout flArticleDetailAd = (FrameLayout) b_2.a(rootView, Ids.flArticleDetailAd);
    if (flArticleDetailAd == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(Ids.flArticleDetailAd)));
    }

    // The root is cast, not looked up, so this throws ClassCastException if the inflated root is
    // not a FrameLayout.
    FrameLayout articleDetailLayout = (FrameLayout) rootView;
    RecyclerView rvArticleDetail = (RecyclerView) b_2.a(rootView, Ids.rvArticleDetail);
    if (rvArticleDetail == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(Ids.rvArticleDetail)));
    }

    return new ArticleDetailBinding(articleDetailLayout, flArticleDetailAd, articleDetailLayout,
        rvArticleDetail);
  }
}
