/*
 * Declares what an article cover view must support: placeholder, loading and cover visibility,
 * image sizing and loading with corner styling, caption and credit text, share icon setup and
 * cover click handling.
 */
package articledetail

import android.view.View
import app.ui.corners.CornerType
import app.article.detail.MediaContentViewColors

interface ArticleCoverView {
    
    fun showAppIconPlaceholder()

    fun showCoverImage()

    fun hideCoverImage()

    fun setAppIcon(cornersType: CornerType, appIcon: Int)

    fun setShareIcon(iconRes: Int, tooltipRes: Int, contentDescriptionRes: Int)

    fun showLoading()

    fun hideLoading()

    fun setImageLayout(imageWidth: Int, imageHeight: Int, cornersType: CornerType)

    fun setMediaCaption(mediaCaption: String?, imageCredit: String?)

    fun getShareIconView(): View

    fun setCoverImageView(newCoverImageView: View)

    fun clearCoverImage()

    /**
     * coverUrl is nullable, so implementations must cope with a missing URL.
     */
    fun loadCoverImage(coverUrl: String?, imageWidth: Int, imageHeight: Int, cornersType: CornerType)

    fun setColors(colors: MediaContentViewColors)
    fun setOnCoverImageClick(onClick: () -> Unit)
}
