/*
 * Binds a FrameLayout root holding a counter TextView and a ViewPager2. bind looks up each child
 * by its GalleryIds id, counter first, and throws a NullPointerException naming the resource of
 * the first one not found. The root is cast only after both lookups, so a root that is not a
 * FrameLayout fails there with a ClassCastException.
 */
package app.gallery.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import galleryresources.GalleryIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPhotoDetailBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final TextView tvFragmentDetailCounter;

  public final ViewPager2 vpFragmentPhotoDetail;

  private FragmentPhotoDetailBinding(FrameLayout rootView, TextView tvFragmentDetailCounter,
      ViewPager2 vpFragmentPhotoDetail) {
    this.rootView = rootView;
    this.tvFragmentDetailCounter = tvFragmentDetailCounter;
    this.vpFragmentPhotoDetail = vpFragmentPhotoDetail;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentPhotoDetailBinding bind(View rootView) {
    int id = GalleryIds.tvFragmentDetailCounter;
    TextView tvFragmentDetailCounter = ViewBindings.findChildViewById(rootView, id);
    if (tvFragmentDetailCounter == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The id variable is reused so that the error message names whichever view was being looked up
    // when the lookup failed.
    id = GalleryIds.vpFragmentPhotoDetail;
    ViewPager2 vpFragmentPhotoDetail = ViewBindings.findChildViewById(rootView, id);
    if (vpFragmentPhotoDetail == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    return new FragmentPhotoDetailBinding((FrameLayout) rootView, tvFragmentDetailCounter, vpFragmentPhotoDetail);
  }
}
