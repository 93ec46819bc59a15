/*
 * Binds a CoordinatorLayout root with one RecyclerView child; bind throws a NullPointerException
 * naming the resource id when the RecyclerView is not found beneath the root.
 */
package app.gallery.binding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import galleryresources.GalleryIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPhotoGalleryBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final CoordinatorLayout rootLayout;

  public final RecyclerView rvPhotoGallery;

  private FragmentPhotoGalleryBinding(CoordinatorLayout rootView,
      CoordinatorLayout rootLayout, RecyclerView rvPhotoGallery) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.rvPhotoGallery = rvPhotoGallery;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static FragmentPhotoGalleryBinding bind(View rootView) {
    // The root itself is exposed as rootLayout, so rootLayout and getRoot() return the same
    // object. This cast runs first, so a root of another type fails with a ClassCastException
    // before any id lookup.
    CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

    int id = GalleryIds.rvPhotoGallery;
    RecyclerView rvPhotoGallery = ViewBindings.findChildViewById(rootView, id);
    if (rvPhotoGallery == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    return new FragmentPhotoGalleryBinding((CoordinatorLayout) rootView, rootLayout, rvPhotoGallery);
  }
}
