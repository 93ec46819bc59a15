/*
 * Binds a screen whose CoordinatorLayout root holds a RecyclerView, an error view and an included
 * app bar. bind finds each child in order and stops at the first missing one to throw a
 * NullPointerException naming its id. For the app bar it hands the found view to
 * AppBarBinding.bind, which builds the nested binding.
 */
package binding.welverix;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.welverix.ui.WelveRixErrorView;

import appbar.AppBarBinding;
import welverix.WelveRixIds;

public final class WelveRixBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout contentLayout;

  @NonNull
  public final RecyclerView welveRixList;

  @NonNull
  public final WelveRixErrorView errorView;

  /**
   * Nested binding for the included app bar, built from the view with id viewAppBar.
   */
  @NonNull
  public final AppBarBinding appBar;

  private WelveRixBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout contentLayout, @NonNull RecyclerView welveRixList,
      @NonNull WelveRixErrorView errorView, @NonNull AppBarBinding appBar) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.welveRixList = welveRixList;
    this.errorView = errorView;
    this.appBar = appBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelveRixBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast runs first, so a root of another type fails with a ClassCastException before any
      // child lookup.
      CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

      RecyclerView welveRixList = ViewBindings.findChildViewById(rootView, WelveRixIds.rvWelveRix);
      if (welveRixList == null) {
        id = WelveRixIds.rvWelveRix;
        break missingId;
      }

      WelveRixErrorView errorView = ViewBindings.findChildViewById(rootView, WelveRixIds.vError);
      if (errorView == null) {
        id = WelveRixIds.vError;
        break missingId;
      }

      // Fetched as a plain View; its typed children are bound by AppBarBinding.bind, not by this
      // method.
      View viewAppBar = ViewBindings.findChildViewById(rootView, WelveRixIds.viewAppBar);
      if (viewAppBar == null) {
        id = WelveRixIds.viewAppBar;
        break missingId;
      }
      AppBarBinding appBar = AppBarBinding.bind(viewAppBar);

      return new WelveRixBinding((CoordinatorLayout) rootView, contentLayout, welveRixList,
          errorView, appBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
