/*
 * Binds a LinearLayout root with one ZoomableImageView. bind finds the image view by
 * GalleryIds.ivGalleryImage beneath the root and throws a NullPointerException with the resource
 * name if it is absent. Only then does it cast the root, which throws a ClassCastException if the
 * root is not a LinearLayout.
 */
package app.gallery.binding;

import android.view.View;
import android.widget.LinearLayout;

import com.jaltevio.gallery.detail.ZoomableImageView;

import galleryresources.GalleryIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageGalleryItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ZoomableImageView ivGalleryImage;

  private ImageGalleryItemBinding(LinearLayout rootView,
      ZoomableImageView ivGalleryImage) {
    this.rootView = rootView;
    this.ivGalleryImage = ivGalleryImage;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ImageGalleryItemBinding bind(View rootView) {
    int id = GalleryIds.ivGalleryImage;
    ZoomableImageView ivGalleryImage = ViewBindings.findChildViewById(rootView, id);
    if (ivGalleryImage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    return new ImageGalleryItemBinding((LinearLayout) rootView, ivGalleryImage);
  }
}
