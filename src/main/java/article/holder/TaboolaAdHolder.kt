/*
 * Places a cached Taboola unit into this row's ViewGroup when bound to TorneVelItemContent, and
 * routes item clicks through the app's link handling. Other content types, or a missing cached
 * unit, leave the row untouched.
 */
package article.holder

import android.view.ViewGroup
import app.analytics3.ArticleEntryPoint
import app.article.links.BaseLinkMovementMethod
import app.logging.DomainChecker
import app.util.ArticleUrl
import com.jaltevio.article.fragment.adapter.content.TorneVelItemContent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.taboola.android.TBLClassicUnit
import com.taboola.android.listeners.TBLClassicListener
import logging.Logger

class TaboolaAdHolder(
    private val viewGroup: ViewGroup,
    private val domainChecker: DomainChecker,
) : ContentViewHolder(viewGroup) {

    override fun bind(articleUi: ArticleUi, content: Content) {
        if (content is TorneVelItemContent) {
            // If the Taboola widget is available, display it.

            val taboolaWidget = adapterContentCache.getContent<TBLClassicUnit>(4, content)

            if (taboolaWidget != null) {

                Logger.withTag("ArticleDetails").debug("Taboola ad VISIBLE")

                (taboolaWidget.parent as? ViewGroup)?.removeView(taboolaWidget)
                viewGroup.removeAllViews()
                viewGroup.addView(taboolaWidget)

                // The listener is set again on each bind so that clicks reach this holder's
                // handleClickUrl.
                taboolaWidget.setTBLClassicListener(object : TBLClassicListener() {
                    override fun onItemClick(
                        placementName: String?,
                        itemId: String?,
                        clickUrl: String?,
                        isOrganic: Boolean,
                        customData: String?
                    ): Boolean = handleClickUrl(clickUrl)
                })
            }
        }
    }

    /**
     * Null or empty URLs open nothing; in every case false is returned to the Taboola listener.
     */
    private fun handleClickUrl(taboolaItemUrl: String?): Boolean {
        taboolaItemUrl?.let {
            if (taboolaItemUrl.isNotEmpty()) {
                BaseLinkMovementMethod.openLink(domainChecker, ArticleUrl(taboolaItemUrl), taboolaItemUrl, ArticleEntryPoint.TABOOLA.value)
            }
        }
        return false
    }

}
