/*
 * Helper for placeholder teasers that keeps all of the shared helper behaviour and only fixes the
 * span, so each placeholder spans halfSpanCount whatever its marker.
 */
package teaser.adapter.placeholder

import android.graphics.drawable.Drawable
import app.article.ui.FeedMarker
import crops.CropSizes
import teaser.adapter.TeaserAdapterHelper
import teaser.adapter.TeaserAdapterHelperDelegate

class PlaceholderTeaserAdapter(
    teaserAdapterHelperDelegatable: TeaserAdapterHelperDelegate,
    imageRatioResolver: CropSizes,
    emptyPlaceHolder: Drawable,
) : TeaserAdapterHelper(teaserAdapterHelperDelegatable, imageRatioResolver, emptyPlaceHolder) {

    override fun getSpanSize(teaserItem: FeedMarker) = halfSpanCount

}
