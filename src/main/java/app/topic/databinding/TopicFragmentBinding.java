/*
 * Binds a topic list screen rooted at a FrameLayout with a shared error view, a card list and a
 * swipe-refresh layout. bind finds those three by id in order. Only if all exist does it cast the
 * root, which is then exposed both through getRoot() and as topicRoot.
 */
package app.topic.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.sharedui.view.GeneralErrorView;
import com.jaltevio.topic.view.CustomSwipeRefreshLayout;
import com.jaltevio.topic.view.TopicCardContentRecyclerView;

import app.resources.ids3.ViewIds;

public final class TopicFragmentBinding implements ViewBinding {
  public final GeneralErrorView generalErrorView;

  public final TopicCardContentRecyclerView rvTopicFragment;

  public final CustomSwipeRefreshLayout srlTopicFragment;

  public final FrameLayout topicRoot;

  private final FrameLayout rootView;

  private TopicFragmentBinding(FrameLayout rootView, GeneralErrorView generalErrorView,
      TopicCardContentRecyclerView rvTopicFragment, CustomSwipeRefreshLayout srlTopicFragment,
      FrameLayout topicRoot) {
    this.rootView = rootView;
    this.generalErrorView = generalErrorView;
    this.rvTopicFragment = rvTopicFragment;
    this.srlTopicFragment = srlTopicFragment;
    this.topicRoot = topicRoot;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static TopicFragmentBinding bind(View rootView) {
    int id;
    missingId: {
      // The lookup key is ViewIds.general_error_view while the field is generalErrorView, so
      // renaming the id in the layout means changing this constant, not the field.
      id = ViewIds.general_error_view;
      GeneralErrorView generalErrorView = (GeneralErrorView) ViewBindings.findChildViewById(rootView, id);
      if (generalErrorView == null) {
        break missingId;
      }

      id = ViewIds.rvTopicFragment;
      TopicCardContentRecyclerView rvTopicFragment = (TopicCardContentRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvTopicFragment == null) {
        break missingId;
      }

      id = ViewIds.srlTopicFragment;
      CustomSwipeRefreshLayout srlTopicFragment = (CustomSwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (srlTopicFragment == null) {
        break missingId;
      }

      // The cast sits after the lookups, so a root that is not a FrameLayout passes all three
      // checks and then throws ClassCastException here.
      FrameLayout topicRoot = (FrameLayout) rootView;

      return new TopicFragmentBinding((FrameLayout) rootView, generalErrorView, rvTopicFragment, 
          srlTopicFragment, topicRoot);
    }
    // The message carries the resource name, not the number, of whichever id the block stopped at.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
