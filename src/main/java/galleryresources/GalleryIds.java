package galleryresources;

import com.jaltevio.gallery.R;

// View ids of the photo viewers' layouts (written: the holder is not in the tree).
public final class GalleryIds {
    public static int tvFragmentDetailCounter = R.id.tvFragmentDetailCounter;
    public static int vpFragmentPhotoDetail = R.id.vpFragmentPhotoDetail;
    public static int rvPhotoGallery = R.id.rvPhotoGallery;
    public static int ivGalleryImage = R.id.ivGalleryImage;
    public static int tvImageCredits = R.id.tvImageCredits;
    public static int tvImageDescription = R.id.tvImageDescription;
    public static int ivClose = R.id.ivClose;
    public static int ivImage = R.id.ivImage;
    public static int tvPhotoDescription = R.id.tvPhotoDescription;
}
