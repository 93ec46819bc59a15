/*
 * Renders the teasers section of the premium screen as one lazy-list item, reading the current
 * premium state and page index and forwarding user events to the view model. The class holds no
 * state of its own: it reads the two State holders during composition, so a change to either
 * recomposes the item. Each callback is either a view-model method reference or a companion helper
 * that takes the view model explicitly.
 */
package com.jaltevio.premium.ui.express

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import com.jaltevio.domain.model.ArticleUi
import app.express.ExpressPremiumTabTeasersConfig
import app.express.TeaserItem

internal class ExpressPremiumScreenItem(
    private val teasers: List<TeaserItem>,
    private val config: ExpressPremiumTabTeasersConfig,
    private val articles: List<ArticleUi>,
    private val index: Int,
    private val viewModel: ExpressPremiumViewModel,
    private val state: State<PremiumState>,
    private val pageIndex: State<Int>
) {
    @Composable
    fun LazyItemScope.Content() {
        val premiumState by state
        val pageIdx by pageIndex

        // The stored index is handed over as the preselected teaser id.
        showTeasersSection(
            state = premiumState,
            teaser = teasers,
            config = config,
            savedArticles = articles,
            preSelectedTeaserId = index,
            newspaperIndex = pageIdx,
            exclusiveOffersEntitlementKey = viewModel.exclusiveOffersEntitlementKey,
            editorialEntitlementKey = viewModel.editorialEntitlementKey,
            onPaywallShown = { showPaywall(viewModel) },
            onConsumeScrollToArticle = viewModel::clearSelectedPosition,
            onArticleIdsChanged = { id, articleIds, b -> onArticleIdsChanged(viewModel, id, articleIds, b) },
            onSavedArticleClickAction = viewModel::onSavedArticleClicked,
            onCommentsClickAction = viewModel::onArticleCommentClicked,
            onTagClickAction = viewModel::onTagClicked,
            onSectionClickAction = viewModel::onSectionClicked
        )
    }

    companion object {
        /**
         * Showing the paywall triggers a premium article refresh, passing true.
         */
        private fun showPaywall(viewModel: ExpressPremiumViewModel) {
            viewModel.refreshPremiumArticles(true)
        }

        /**
         * Forwards the teaser id, the article id list and the flag unchanged to
         * onPremiumArticleClicked.
         */
        private fun onArticleIdsChanged(
            viewModel: ExpressPremiumViewModel,
            id: Int,
            articleIds: List<String>,
            b: Boolean
        ) {
            viewModel.onPremiumArticleClicked(id, articleIds, b)
        }
    }
}
