/*
 * Binds a gallery list row: a LinearLayout holding an ImageView and two TextViews for credits and
 * description. inflate builds the row from GalleryLayouts.list_item_photo_gallery and hands it to
 * bind. bind looks up the three children in order and throws a NullPointerException naming the
 * first one that is missing.
 */
package app.gallery.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import galleryresources.GalleryIds;
import galleryresources.GalleryLayouts;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemPhotoGalleryBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivGalleryImage;

  public final TextView tvImageCredits;

  public final TextView tvImageDescription;

  private ListItemPhotoGalleryBinding(LinearLayout rootView,
      ImageView ivGalleryImage, TextView tvImageCredits,
      TextView tvImageDescription) {
    this.rootView = rootView;
    this.ivGalleryImage = ivGalleryImage;
    this.tvImageCredits = tvImageCredits;
    this.tvImageDescription = tvImageDescription;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ListItemPhotoGalleryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes LayoutInflater return the row itself and use
    // parent only for layout parameters; the row is then added by hand, so bind receives the row
    // and not the parent. With attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(GalleryLayouts.list_item_photo_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ListItemPhotoGalleryBinding.bind(root);
  }

  public static ListItemPhotoGalleryBinding bind(View rootView) {
    int id = GalleryIds.ivGalleryImage;
    ImageView ivGalleryImage = ViewBindings.findChildViewById(rootView, id);
    if (ivGalleryImage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    id = GalleryIds.tvImageCredits;
    TextView tvImageCredits = ViewBindings.findChildViewById(rootView, id);
    if (tvImageCredits == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    id = GalleryIds.tvImageDescription;
    TextView tvImageDescription = ViewBindings.findChildViewById(rootView, id);
    if (tvImageDescription == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // A root that is not a LinearLayout fails here with a ClassCastException, after all three
    // lookups succeed.
    return new ListItemPhotoGalleryBinding((LinearLayout) rootView, ivGalleryImage, tvImageCredits, tvImageDescription);
  }
}
