package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.flexbox.FlexboxLayout;

import app.res.Ids;
import app.res.LayoutIds;
import g9.a_2;
import g9.b_2;

/**
 * The root here is the parent passed to inflate, since the layout is merged into it rather than
 * given its own root.
 */
public final class ArticleMoreTagsBinding implements a_2 {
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

  @NonNull
  public static ArticleMoreTagsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check because the layout is inflated straight into parent and bound against it;
    // null has no fallback.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, and the children are then searched for under
    // parent.
    inflater.inflate(LayoutIds.view_article_more_tags, parent);
    return bind(parent);
  }

  @NonNull
  public static ArticleMoreTagsBinding bind(@NonNull View rootView) {
    FlexboxLayout tagsLayout = (FlexboxLayout) b_2.a(rootView, Ids.fblArticleMoreTags);
    if (tagsLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(Ids.fblArticleMoreTags)));
    }

    TextView tagsTitleLabel = (TextView) b_2.a(rootView, Ids.lblArticleMoreTagsTitle);
    if (tagsTitleLabel == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(Ids.lblArticleMoreTagsTitle)));
    }

    // Any View is accepted as root, so no cast can fail here.
    return new ArticleMoreTagsBinding(rootView, tagsLayout, tagsTitleLabel);
  }
}
