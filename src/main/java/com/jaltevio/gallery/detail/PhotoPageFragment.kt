/*
 * newInstance builds each page, storing the photo in the arguments and the listener in a plain
 * field. On view creation the photo is read back and loaded with Glide into the zoomable image.
 * The image's zoom changes and taps are then forwarded to the listener.
 */
package com.jaltevio.gallery.detail

import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.gallery.binding.ImageGalleryItemBinding
import app.view.extensions.viewBinding
import com.bumptech.glide.Glide
import com.jaltevio.domain.model.content.ImageContent
import galleryresources.GalleryLayouts

/**
 * One page of the photo pager (written: the class is not in the tree): the photo, zoomable; its
 * scale goes to the listener, and a tap on it shows the system bars again.
 */
class PhotoPageFragment : Fragment(GalleryLayouts.image_gallery_item) {

    private val binding by viewBinding(ImageGalleryItemBinding::bind)

    private var visibilityListener: PhotoVisibilityListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The field is lost when the system recreates the fragment through its no-argument
        // constructor, so it is looked up again: parent fragment first, then activity. If neither
        // implements the listener, the callbacks do nothing.
        if (visibilityListener == null) {
            visibilityListener = parentFragment as? PhotoVisibilityListener ?: activity as? PhotoVisibilityListener
        }
        // A missing key gives null, so Glide gets a null model and no description is set.
        val photo = BundleCompat.getParcelable(requireArguments(), PHOTO_KEY, ImageContent::class.java)
        Glide.with(this).load(photo?.url).fitCenter().into(binding.ivGalleryImage)
        binding.ivGalleryImage.contentDescription = photo?.description
        binding.ivGalleryImage.setOnZoomChangedListener { scale -> visibilityListener?.onScaleChanged(scale) }
        binding.ivGalleryImage.setOnClickListener { visibilityListener?.onShown() }
    }

    companion object {
        private const val PHOTO_KEY = "photo"

        fun newInstance(photo: ImageContent, visibilityListener: PhotoVisibilityListener) =
            PhotoPageFragment().apply {
                arguments = bundleOf(PHOTO_KEY to photo)
                this.visibilityListener = visibilityListener
            }
    }
}
