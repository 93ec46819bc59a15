/*
 * Binds a FrameLayout photo page holding a close ImageView, a ZoomableImageView and a description
 * TextView. bind looks them up beneath the root in that order and throws a NullPointerException
 * naming the resource of the first one missing. A layout lacking both ivClose and ivImage
 * therefore reports only ivClose.
 */
package app.gallery.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltevio.gallery.detail.ZoomableImageView;

import galleryresources.GalleryIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PhotoDetailItemBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageView ivClose;

  public final ZoomableImageView ivImage;

  public final TextView tvPhotoDescription;

  private PhotoDetailItemBinding(FrameLayout rootView, ImageView ivClose,
      ZoomableImageView ivImage, TextView tvPhotoDescription) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivImage = ivImage;
    this.tvPhotoDescription = tvPhotoDescription;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static PhotoDetailItemBinding bind(View rootView) {
    int id = GalleryIds.ivClose;
    ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
    if (ivClose == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    id = GalleryIds.ivImage;
    // The lookup result is assigned to a ZoomableImageView, so a view with this id of any other
    // class fails with a ClassCastException.
    ZoomableImageView ivImage = ViewBindings.findChildViewById(rootView, id);
    if (ivImage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    id = GalleryIds.tvPhotoDescription;
    TextView tvPhotoDescription = ViewBindings.findChildViewById(rootView, id);
    if (tvPhotoDescription == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The root is cast only after every lookup succeeds; a root that is not a FrameLayout throws a
    // ClassCastException here.
    return new PhotoDetailItemBinding((FrameLayout) rootView, ivClose, ivImage, tvPhotoDescription);
  }
}
