/*
 * The gallery arrives in the arguments under "content". Its images feed a private adapter that
 * shows each one with its description and credit. A tapped row's position goes to openPhoto, which
 * navigates to the pager with that position and the photos as an array.
 */
package com.jaltevio.gallery.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallery.binding.FragmentPhotoGalleryBinding
import app.gallery.binding.ListItemPhotoGalleryBinding
import app.navigation2.navigateSafely
import app.view.extensions.viewBinding
import com.bumptech.glide.Glide
import com.jaltevio.domain.model.content.GalleryContent
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.gallery.R
import com.jaltevio.gallery.detail.BaseGalleryFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * The gallery's photo list (written: the class is not in the tree; the main graph's `gallery`,
 * reached by the article screen's actionGallery with the gallery as `content`): each photo with its
 * caption and credit; a tap opens the pager at that photo.
 */
@AndroidEntryPoint
class PhotoGalleryFragment :
    BaseGalleryFragment(
        fragmentContentLayout = R.layout.fragment_photo_gallery,
    ) {

    private val binding by viewBinding(FragmentPhotoGalleryBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing gallery or a null image list becomes an empty list, so the screen shows no
        // rows instead of failing. Only missing arguments throw.
        val photos = BundleCompat.getParcelable(requireArguments(), "content", GalleryContent::class.java)?.images.orEmpty()
        binding.rvPhotoGallery.layoutManager = LinearLayoutManager(requireContext())
        // The click lambda closes over the same list the adapter shows, so a row's position picks
        // the same photo in both.
        binding.rvPhotoGallery.adapter = PhotoGalleryAdapter(photos) { position -> openPhoto(position, photos) }
    }

    /** The pager (PhotoDetailFragment) at [position] of [photos], its arguments as PhotoDetailFragmentArgs reads them. */
    private fun openPhoto(position: Int, photos: List<ImageContent>) {
        // toTypedArray lets bundleOf store the photos as a Parcelable array under "photos", next
        // to "position".
        findNavController().navigateSafely(
            R.id.actionToPhotoDetail,
            bundleOf("position" to position, "photos" to photos.toTypedArray()),
        )
    }

    private class PhotoGalleryAdapter(
        private val photos: List<ImageContent>,
        private val onPhotoClick: (Int) -> Unit,
    ) : RecyclerView.Adapter<PhotoGalleryAdapter.PhotoViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder =
            PhotoViewHolder(ListItemPhotoGalleryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
            val photo = photos[position]
            with(holder.binding) {
                // Glide.with(view) ties the request to the view's host lifecycle. Loading into the
                // same ImageView replaces any request left from an earlier bind.
                Glide.with(ivGalleryImage).load(photo.url).fitCenter().into(ivGalleryImage)
                tvImageDescription.text = photo.description
                tvImageCredits.text = photo.credit
                // The position is read from the holder when the row is tapped, not captured from
                // this bind.
                root.setOnClickListener { onPhotoClick(holder.bindingAdapterPosition) }
            }
        }

        override fun getItemCount() = photos.size

        class PhotoViewHolder(val binding: ListItemPhotoGalleryBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
