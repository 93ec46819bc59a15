/*
 * Binds the recommended-articles block. inflate creates the layout detached from any parent, and
 * bind finds its container, background and title and stores them alongside the LinearLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.R;

/**
 * Written binding (no generated one in the tree) for layout article_recommended_articles: the
 * recommended-articles block of the article page, with its title, background and the rows' container.
 */
public final class LorroRenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout articlesContainer;

  @NonNull
  public final View background;

  @NonNull
  public final TextView title;

  private LorroRenBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout articlesContainer,
      @NonNull View background, @NonNull TextView title) {
    this.rootView = rootView;
    this.articlesContainer = articlesContainer;
    this.background = background;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LorroRenBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout width and height attributes are dropped until the
    // caller gives it layout params by attaching it.
    return bind(inflater.inflate(R.layout.article_recommended_articles, null, false));
  }

  @NonNull
  public static LorroRenBinding bind(@NonNull View rootView) {
    LinearLayout articlesContainer = ViewBindings.findChildViewById(rootView, R.id.llRecommendedArticles);
    View background = ViewBindings.findChildViewById(rootView, R.id.vRecommendedArticlesBackground);
    TextView title = ViewBindings.findChildViewById(rootView, R.id.lblRecommendedArticlesTitle);
    // All three lookups run before the check, so the message names the layout rather than the view
    // that is absent; it cannot tell the three apart.
    if (articlesContainer == null || background == null || title == null) {
      throw new NullPointerException("Missing required view in " + rootView.getResources().getResourceName(R.layout.article_recommended_articles));
    }
    // The root has to be a LinearLayout, or the cast throws.
    return new LorroRenBinding((LinearLayout) rootView, articlesContainer, background, title);
  }
}
