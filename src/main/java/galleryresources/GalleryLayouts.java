package galleryresources;

import com.jaltevio.gallery.R;

// Layouts of the photo viewers (written: the holder is not in the tree).
public final class GalleryLayouts {
    public static int list_item_photo_gallery = R.layout.list_item_photo_gallery;
    public static int image_gallery_item = R.layout.image_gallery_item;
    public static int fragment_photo_detail = R.layout.fragment_photo_detail;
}
