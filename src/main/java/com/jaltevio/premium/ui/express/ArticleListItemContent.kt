/*
 * Renders one feature row of a lazy list by index, resolving its title and passing a remembered
 * ArticleClickAction to showIncludedItemCard.
 */
package com.jaltevio.premium.ui.express

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.jaltevio.domain.util.SubscriptionTrigger

internal class ArticleListItemContent(
    private val features: List<ExpressPremiumFeature>,
    private val onFeatureClick: (ExpressPremiumFeature, String) -> Unit,
    private val onSubscriptionRequired: (SubscriptionTrigger) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val feature = features[index]

        // A title of 0 means there is no string resource, so the feature's formatArg is used
        // instead; if that is null the text becomes empty.
        val title = if (feature.title != 0) {
            stringResource(feature.title)
        } else {
            feature.formatArg
        } ?: ""

        // Keyed on every input, so the same action instance is reused across recompositions until
        // one of them changes.
        val onClick = remember(feature, onFeatureClick, title, onSubscriptionRequired) {
            ArticleClickAction(
                feature = feature,
                onFeatureClick = onFeatureClick,
                text = title,
                onSubscriptionRequired = onSubscriptionRequired
            )
        }

        showIncludedItemCard(feature, title, onClick)
    }

}
