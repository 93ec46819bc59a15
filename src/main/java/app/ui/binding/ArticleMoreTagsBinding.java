/*
 * Binds the more-tags view, which holds a FlexboxLayout of tags and a title TextView. inflate
 * attaches the layout into a given parent and then binds against that parent, so the parent
 * becomes getRoot. bind alone works on any view whose subtree holds both ids, and it throws a
 * NullPointerException naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.flexbox.FlexboxLayout;

import app.res.R;
import app.res.LayoutIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ArticleMoreTagsBinding implements ViewBinding {
  /**
   * Typed as plain View because, after inflate, it is the caller's parent rather than a view of
   * this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FlexboxLayout tagsLayout;

  @NonNull
  public final TextView tagsTitleLabel;

  private ArticleMoreTagsBinding(@NonNull View rootView, @NonNull FlexboxLayout tagsLayout,
      @NonNull TextView tagsTitleLabel) {
    this.rootView = rootView;
    this.tagsLayout = tagsLayout;
    this.tagsTitleLabel = tagsTitleLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleMoreTagsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater.inflate attaches the inflated views to parent and returns
    // parent, which is why bind receives parent rather than a separate root.
    inflater.inflate(LayoutIds.view_article_more_tags, parent);
    return bind(parent);
  }

  @NonNull
  public static ArticleMoreTagsBinding bind(@NonNull View rootView) {
    FlexboxLayout tagsLayout = (FlexboxLayout) ViewBindings.findChildViewById(rootView, R.id.fblArticleMoreTags);
    if (tagsLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.fblArticleMoreTags)));
    }

    TextView tagsTitleLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.lblArticleMoreTagsTitle);
    if (tagsTitleLabel == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.lblArticleMoreTagsTitle)));
    }

    return new ArticleMoreTagsBinding(rootView, tagsLayout, tagsTitleLabel);
  }
}
