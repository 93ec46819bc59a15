/*
 * Holds typed references to the developer options screen's views, whose root must be a
 * CoordinatorLayout. bind casts the root, then looks up each child once, and the first absent id
 * ends binding with a NullPointerException naming that id. getRoot returns the root as its
 * CoordinatorLayout type, and the toolbar's title and back button sit in their own nested holder.
 */
package com.jaltevio.myaccount.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaltevio.myaccount.R;

/**
 * Binding of the developer options screen (layout fragment_developer_options): the toolbar (title
 * and back button), the DB health and share-channel rows, the test-URL history and its add button.
 */
public final class FragmentDeveloperOptionsBinding implements ViewBinding {
  /** The toolbar included at the top of the screen. */
  public static final class ToolbarContainer {
    @NonNull
    public final TextView folderTitle;

    @NonNull
    public final AppCompatImageView backBtn;

    ToolbarContainer(@NonNull TextView folderTitle, @NonNull AppCompatImageView backBtn) {
      this.folderTitle = folderTitle;
      this.backBtn = backBtn;
    }
  }

  @NonNull
  public final CoordinatorLayout fragmentDeveloperContentCoordinatorLayout;

  @NonNull
  public final ToolbarContainer toolbarContainer;

  @NonNull
  public final View dbHealthLayout;

  @NonNull
  public final View shareChannelLayout;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final FloatingActionButton addTestUrlFab;

  private FragmentDeveloperOptionsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ToolbarContainer toolbarContainer, @NonNull View dbHealthLayout,
      @NonNull View shareChannelLayout, @NonNull RecyclerView historyList,
      @NonNull FloatingActionButton addTestUrlFab) {
    this.fragmentDeveloperContentCoordinatorLayout = rootView;
    this.toolbarContainer = toolbarContainer;
    this.dbHealthLayout = dbHealthLayout;
    this.shareChannelLayout = shareChannelLayout;
    this.historyList = historyList;
    this.addTestUrlFab = addTestUrlFab;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return fragmentDeveloperContentCoordinatorLayout;
  }

  @NonNull
  public static FragmentDeveloperOptionsBinding bind(@NonNull View rootView) {
    // The root cast is the first argument, so a root that is not a CoordinatorLayout throws
    // ClassCastException before any child is looked up; lookups then run in argument order, from
    // folderTitle to addTestUrlFab.
    return new FragmentDeveloperOptionsBinding((CoordinatorLayout) rootView,
        new ToolbarContainer(find(rootView, R.id.folderTitle), find(rootView, R.id.backBtn)),
        find(rootView, R.id.dbHealthLayout), find(rootView, R.id.shareChannelLayout),
        find(rootView, R.id.historyList), find(rootView, R.id.addTestUrlFab));
  }

  private static <T extends View> T find(View rootView, int id) {
    // T is inferred from where the result is used, and the cast is unchecked, so a view with the
    // right id but the wrong class fails at the constructor call in bind, not here.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      // The missing view is reported by its resource name, as found through the root's resources.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }
}
