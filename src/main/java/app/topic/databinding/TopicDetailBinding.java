/*
 * Binds the topic detail screen, rooted at a CoordinatorLayout that holds an AppBarLayout with a
 * collapsing toolbar, back arrow, title and follow button, plus a FrameLayout for the body. bind
 * resolves the children by id in a fixed order and uses the root for clTopicDetail. It throws a
 * NullPointerException naming the first absent id. No inflate method is provided, so callers pass
 * a view already inflated.
 */
package app.topic.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;

import app.resources.ids3.ViewIds;

public final class TopicDetailBinding implements ViewBinding {
  /**
   * Held as a direct view here, whereas HomeFeedBinding wraps the view under the same
   * ViewIds.appbar constant in a nested binding.
   */
  public final AppBarLayout appbar;

  public final MaterialButton btnFollow;

  /**
   * Refers to the root, so it equals getRoot().
   */
  public final CoordinatorLayout clTopicDetail;

  public final CollapsingToolbarLayout ctlTopicToolbar;

  public final FrameLayout flTopicDetail;

  public final AppCompatImageView ivBackArrow;

  public final TextView lblTitle;

  public final LinearLayout llToolbarContent;

  public final Toolbar toolbarSingleTopic;

  private final CoordinatorLayout rootView;

  private TopicDetailBinding(CoordinatorLayout rootView, AppBarLayout appbar, MaterialButton btnFollow,
      CoordinatorLayout clTopicDetail, CollapsingToolbarLayout ctlTopicToolbar,
      FrameLayout flTopicDetail, AppCompatImageView ivBackArrow, TextView lblTitle,
      LinearLayout llToolbarContent, Toolbar toolbarSingleTopic) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnFollow = btnFollow;
    this.clTopicDetail = clTopicDetail;
    this.ctlTopicToolbar = ctlTopicToolbar;
    this.flTopicDetail = flTopicDetail;
    this.ivBackArrow = ivBackArrow;
    this.lblTitle = lblTitle;
    this.llToolbarContent = llToolbarContent;
    this.toolbarSingleTopic = toolbarSingleTopic;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static TopicDetailBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.appbar;
      AppBarLayout appbar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = ViewIds.btnFollow;
      MaterialButton btnFollow = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      // This cast comes after btnFollow is found. A root that is not a CoordinatorLayout throws
      // ClassCastException here, before ctlTopicToolbar is looked up.
      CoordinatorLayout clTopicDetail = (CoordinatorLayout) rootView;

      id = ViewIds.ctlTopicToolbar;
      CollapsingToolbarLayout ctlTopicToolbar = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (ctlTopicToolbar == null) {
        break missingId;
      }

      id = ViewIds.flTopicDetail;
      FrameLayout flTopicDetail = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flTopicDetail == null) {
        break missingId;
      }

      id = ViewIds.ivBackArrow;
      AppCompatImageView ivBackArrow = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBackArrow == null) {
        break missingId;
      }

      id = ViewIds.lblTitle;
      TextView lblTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = ViewIds.llToolbarContent;
      LinearLayout llToolbarContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llToolbarContent == null) {
        break missingId;
      }

      // Last lookup, so it is reported only when every earlier id is present. For example, if
      // lblTitle and toolbarSingleTopic are both absent, the message names lblTitle.
      id = ViewIds.toolbarSingleTopic;
      Toolbar toolbarSingleTopic = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbarSingleTopic == null) {
        break missingId;
      }

      // clTopicDetail and the first argument are the same object, cast twice.
      return new TopicDetailBinding((CoordinatorLayout) rootView, appbar, btnFollow, clTopicDetail,
          ctlTopicToolbar, flTopicDetail, ivBackArrow, lblTitle, llToolbarContent, toolbarSingleTopic
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
