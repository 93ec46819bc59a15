/*
 * Binds the home feed screen, rooted at a FrameLayout, and nests the toolbar binding inside it.
 * bind finds the appbar view first and hands it to HomeFeedToolbarBinding.bind, so toolbar
 * children are checked before any of this layout's own. It then resolves the content container,
 * compose overlay, error view, its scroll wrapper, the card list and the swipe-refresh layout. It
 * stops at the first absent id.
 */
package app.topic.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.sharedui.view.GeneralErrorView;
import com.jaltevio.topic.view.CustomSwipeRefreshLayout;
import com.jaltevio.topic.view.TopicCardContentRecyclerView;

import app.resources.ids3.ViewIds;

public final class HomeFeedBinding implements ViewBinding {
  /**
   * A nested binding rather than a view; the appbar view itself is reached through
   * appbar.getRoot().
   */
  public final HomeFeedToolbarBinding appbar;

  public final ConstraintLayout clContent;

  public final ComposeView composeOverlay;

  public final GeneralErrorView gevHomeFeed;

  public final NestedScrollView nsvHomeFeedErrorView;

  public final TopicCardContentRecyclerView rvHomeFeedFragment;

  public final CustomSwipeRefreshLayout srlHomeFeedFragment;

  private final FrameLayout rootView;

  private HomeFeedBinding(FrameLayout rootView, HomeFeedToolbarBinding appbar,
      ConstraintLayout clContent, ComposeView composeOverlay, GeneralErrorView gevHomeFeed,
      NestedScrollView nsvHomeFeedErrorView, TopicCardContentRecyclerView rvHomeFeedFragment,
      CustomSwipeRefreshLayout srlHomeFeedFragment) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.clContent = clContent;
    this.composeOverlay = composeOverlay;
    this.gevHomeFeed = gevHomeFeed;
    this.nsvHomeFeedErrorView = nsvHomeFeedErrorView;
    this.rvHomeFeedFragment = rvHomeFeedFragment;
    this.srlHomeFeedFragment = srlHomeFeedFragment;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static HomeFeedBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.appbar;
      // Looked up as plain View because the nested bind performs the AppBarLayout cast itself.
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // This call can throw on its own, with a message naming a toolbar child, and this method's
      // id is then never reported. An appbar view that is not an AppBarLayout fails here with
      // ClassCastException before clContent is looked up.
      HomeFeedToolbarBinding appbarBinding = HomeFeedToolbarBinding.bind(appbar);

      id = ViewIds.clContent;
      ConstraintLayout clContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = ViewIds.composeOverlay;
      ComposeView composeOverlay = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (composeOverlay == null) {
        break missingId;
      }

      id = ViewIds.gevHomeFeed;
      GeneralErrorView gevHomeFeed = (GeneralErrorView) ViewBindings.findChildViewById(rootView, id);
      if (gevHomeFeed == null) {
        break missingId;
      }

      id = ViewIds.nsvHomeFeedErrorView;
      NestedScrollView nsvHomeFeedErrorView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nsvHomeFeedErrorView == null) {
        break missingId;
      }

      id = ViewIds.rvHomeFeedFragment;
      TopicCardContentRecyclerView rvHomeFeedFragment = (TopicCardContentRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvHomeFeedFragment == null) {
        break missingId;
      }

      id = ViewIds.srlHomeFeedFragment;
      CustomSwipeRefreshLayout srlHomeFeedFragment = (CustomSwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (srlHomeFeedFragment == null) {
        break missingId;
      }

      // The FrameLayout cast on the root happens last, so a wrong root type is detected only after
      // every child and the nested toolbar were bound.
      return new HomeFeedBinding((FrameLayout) rootView, appbarBinding, clContent, composeOverlay, gevHomeFeed,
          nsvHomeFeedErrorView, rvHomeFeedFragment, srlHomeFeedFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
