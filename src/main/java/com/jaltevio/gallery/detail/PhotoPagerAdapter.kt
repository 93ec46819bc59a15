/*
 * Supplies ViewPager2 with one PhotoPageFragment per image, passing the shared visibility
 * listener. The page count equals the list size.
 */
package com.jaltevio.gallery.detail

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jaltevio.domain.model.content.ImageContent

class PhotoPagerAdapter(
    fm: Fragment,
    private val imagesList: List<ImageContent>,
    private val visibilityListener: PhotoVisibilityListener
) : FragmentStateAdapter(fm) {
    override fun createFragment(position: Int): Fragment =
        PhotoPageFragment.newInstance(imagesList[position], visibilityListener)

    override fun getItemCount(): Int = imagesList.size
}
