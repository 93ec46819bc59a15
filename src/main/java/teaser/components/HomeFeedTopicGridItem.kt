package teaser.components

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import app.article.ui.HomeFeedItem
import app.subscription.HighlightStyle
import highlight.textHighlightScheme
import highlight.waveHighlightScheme
import theme.AppThemeContainer

/**
 * Callbacks default to no-ops and clicks are off by default, so the item renders as a static label
 * unless isClickable is set.
 */
@Composable
fun HomeFeedTopicGridItem(
    model: HomeFeedItem.TopicLabelItem,
    onClickItem: (HomeFeedItem.TopicLabelItem) -> Unit = {},
    onLongClickItem: (HomeFeedItem.TopicLabelItem) -> Unit = {},
    isClickable: Boolean = false,
    isBellVisible: Boolean = false,
) {
    AppThemeContainer {
        // The when is exhaustive over HighlightStyle, so adding a style fails compilation here
        // until it gets a config.
        val config = when (model.markerStyle) {
            HighlightStyle.None -> TopicLabelConfig.default()
            HighlightStyle.TextColorHighlight -> TopicLabelConfig.textColorHighlight(textHighlightScheme(model.layer))
            HighlightStyle.WaveBackgroundHighlight -> TopicLabelConfig.textWaveBackgroundHighlight(waveHighlightScheme(model.layer))
        }


        Box(
            contentAlignment = Alignment.o(),
            // Treat the item as a single traversal group for accessibility
            modifier = Modifier.semantics { isTraversalGroup = true },
        ) {
            topicLabel(
                name = model.name,
                isFollowed = model.isFollowed,
                config = config,
                onClick = { onClickItem(model) },
                onLongClick = { onLongClickItem(model) },
                isClickable = isClickable,
                isBellVisible = isBellVisible,
            )
        }
    }
}
