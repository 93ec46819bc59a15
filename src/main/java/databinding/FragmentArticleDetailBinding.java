/*
 * Holds the article page's list and the container for its leaderboard advert, under a FrameLayout
 * root. bind searches for both children before it checks either, and fails if one is missing.
 * flArticleDetailRoot is simply the root view under a second name.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import article.R;

/**
 * View binding for layout fragment_article_detail (written: the generated class is not in the
 * tree): the article page's root, its list of blocks and the leaderboard advert's container.
 */
public final class FragmentArticleDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flArticleDetailRoot;

  @NonNull
  public final RecyclerView rvArticleDetail;

  @NonNull
  public final FrameLayout flArticleDetailAd;

  private FragmentArticleDetailBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvArticleDetail,
      @NonNull FrameLayout flArticleDetailAd) {
    this.rootView = rootView;
    // Both fields point to the same FrameLayout object.
    this.flArticleDetailRoot = rootView;
    this.rvArticleDetail = rvArticleDetail;
    this.flArticleDetailAd = flArticleDetailAd;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArticleDetailBinding bind(@NonNull View rootView) {
    RecyclerView rvArticleDetail = ViewBindings.findChildViewById(rootView, R.id.rvArticleDetail);
    FrameLayout flArticleDetailAd = ViewBindings.findChildViewById(rootView, R.id.flArticleDetailAd);
    // The message does not say which of the two views was missing.
    if (rvArticleDetail == null || flArticleDetailAd == null) {
      throw new NullPointerException("Missing required view in fragment_article_detail");
    }
    // The root must be a FrameLayout, or the cast throws.
    return new FragmentArticleDetailBinding((FrameLayout) rootView, rvArticleDetail, flArticleDetailAd);
  }
}
