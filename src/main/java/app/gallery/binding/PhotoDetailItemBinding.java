package app.gallery.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltevio.gallery.detail.ZoomableImageView;

import galleryresources.GalleryIds;

import g9.a_2;
import g9.b_2;

/**
 * View binding for one photo detail page, whose root must be a FrameLayout.
 */
public final class PhotoDetailItemBinding implements a_2 {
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

  /**
   * Views are looked up in turn, and the first missing one throws NullPointerException naming its
   * resource.
   */
  public static PhotoDetailItemBinding bind(View rootView) {
    int id = GalleryIds.ivClose;
    ImageView ivClose = b_2.a(rootView, id);
    if (ivClose == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    id = GalleryIds.ivImage;
    ZoomableImageView ivImage = b_2.a(rootView, id);
    if (ivImage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    id = GalleryIds.tvPhotoDescription;
    TextView tvPhotoDescription = b_2.a(rootView, id);
    if (tvPhotoDescription == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    return new PhotoDetailItemBinding((FrameLayout) rootView, ivClose, ivImage, tvPhotoDescription);
  }
}
