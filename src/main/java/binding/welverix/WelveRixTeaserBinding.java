/*
 * Binds a teaser item laid out in a ConstraintLayout: the root plus nine children, including
 * comment and saved-article controls, a tag area, a read marker, four text views and a bottom
 * group. inflate builds the tree from a layout resource and passes it to bind. bind looks the
 * children up one by one in a labelled block and, at the first absent one, leaves with that id and
 * throws a NullPointerException carrying its resource name. When all are present, they are stored
 * in final fields.
 */
package binding.welverix;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.teaser.view.AnimatedButton;

import welverix.WelveRixIds;
import welverix.WelveRixLayouts;

public final class WelveRixTeaserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ImageView though found under the btnTeaserComment id; the assignment throws a
   * ClassCastException if that view is not an ImageView.
   */
  @NonNull
  public final ImageView commentIcon;

  @NonNull
  public final AnimatedButton savedArticlesButton;

  /**
   * Same object as the root, held as a second public reference to it.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Both tagLayout and tagLabel are searched for from the root, so binding succeeds whether or not
   * tagLabel sits inside tagLayout.
   */
  @NonNull
  public final ConstraintLayout tagLayout;

  @NonNull
  public final AppCompatImageView readCheckbox;

  @NonNull
  public final TextView commentsCount;

  @NonNull
  public final TextView headline;

  @NonNull
  public final TextView leadText;

  @NonNull
  public final AppCompatTextView tagLabel;

  @NonNull
  public final LinearLayout bottomGroup;

  private WelveRixTeaserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView commentIcon, @NonNull AnimatedButton savedArticlesButton,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout tagLayout,
      @NonNull AppCompatImageView readCheckbox, @NonNull TextView commentsCount,
      @NonNull TextView headline, @NonNull TextView leadText, @NonNull AppCompatTextView tagLabel,
      @NonNull LinearLayout bottomGroup) {
    this.rootView = rootView;
    this.commentIcon = commentIcon;
    this.savedArticlesButton = savedArticlesButton;
    this.contentLayout = contentLayout;
    this.tagLayout = tagLayout;
    this.readCheckbox = readCheckbox;
    this.commentsCount = commentsCount;
    this.headline = headline;
    this.leadText = leadText;
    this.tagLabel = tagLabel;
    this.bottomGroup = bottomGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelveRixTeaserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView separately keeps the return value the inflated root;
    // passing true would make inflate return the parent instead.
    View root = inflater.inflate(WelveRixLayouts.view_news_digest_teaser, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelveRixTeaserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      ImageView commentIcon = ViewBindings.findChildViewById(rootView, WelveRixIds.btnTeaserComment);
      if (commentIcon == null) {
        id = WelveRixIds.btnTeaserComment;
        break missingId;
      }

      AnimatedButton savedArticlesButton =
          ViewBindings.findChildViewById(rootView, WelveRixIds.btnTeaserSavedArticles);
      if (savedArticlesButton == null) {
        id = WelveRixIds.btnTeaserSavedArticles;
        break missingId;
      }

      // Cast after two lookups, so a wrong root type surfaces as a ClassCastException only when
      // both buttons were found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      ConstraintLayout tagLayout = ViewBindings.findChildViewById(rootView, WelveRixIds.clTeaserTag);
      if (tagLayout == null) {
        id = WelveRixIds.clTeaserTag;
        break missingId;
      }

      AppCompatImageView readCheckbox =
          ViewBindings.findChildViewById(rootView, WelveRixIds.ivReadCheckbox);
      if (readCheckbox == null) {
        id = WelveRixIds.ivReadCheckbox;
        break missingId;
      }

      TextView commentsCount =
          ViewBindings.findChildViewById(rootView, WelveRixIds.lblTeaserCommentsCount);
      if (commentsCount == null) {
        id = WelveRixIds.lblTeaserCommentsCount;
        break missingId;
      }

      TextView headline = ViewBindings.findChildViewById(rootView, WelveRixIds.lblTeaserHeadline);
      if (headline == null) {
        id = WelveRixIds.lblTeaserHeadline;
        break missingId;
      }

      TextView leadText = ViewBindings.findChildViewById(rootView, WelveRixIds.lblTeaserLeadText);
      if (leadText == null) {
        id = WelveRixIds.lblTeaserLeadText;
        break missingId;
      }

      AppCompatTextView tagLabel = ViewBindings.findChildViewById(rootView, WelveRixIds.lblTeaserTag);
      if (tagLabel == null) {
        id = WelveRixIds.lblTeaserTag;
        break missingId;
      }

      // Example: if llBottomGroup is the only missing view, all eight earlier lookups succeed, the
      // break happens here, and the message names llBottomGroup.
      LinearLayout bottomGroup = ViewBindings.findChildViewById(rootView, WelveRixIds.llBottomGroup);
      if (bottomGroup == null) {
        id = WelveRixIds.llBottomGroup;
        break missingId;
      }

      return new WelveRixTeaserBinding((ConstraintLayout) rootView, commentIcon,
          savedArticlesButton, contentLayout, tagLayout, readCheckbox, commentsCount, headline,
          leadText, tagLabel, bottomGroup);
    }
    // Reached only by a break, because the block ends with a return, so id is assigned on every
    // path that gets here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
