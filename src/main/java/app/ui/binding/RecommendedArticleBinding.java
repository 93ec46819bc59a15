/*
 * Binds a one-view row: the layout's root is the TextView itself, so bind does no lookup and title
 * is the same object as getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.res.R;

/**
 * Written binding (no generated one in the tree) for layout article_recommended_article_item: one
 * recommended article's row, its title.
 */
public final class RecommendedArticleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private RecommendedArticleBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
    this.title = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendedArticleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the caller adds the row to its container.
    return bind(inflater.inflate(R.layout.article_recommended_article_item, null, false));
  }

  @NonNull
  public static RecommendedArticleBinding bind(@NonNull View rootView) {
    // A root that is not a TextView throws ClassCastException.
    return new RecommendedArticleBinding((TextView) rootView);
  }
}
