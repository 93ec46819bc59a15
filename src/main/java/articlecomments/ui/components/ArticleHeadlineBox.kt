/*
 * Shows headline text on a filled, padded box. The fill and text colours come from the colour
 * scheme for the given article style.
 */
package articlecomments.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.material3.Text
import com.jaltevio.domain.model.ArticleStyle
import uiutils.rememberArticleStyleScheme
import theme.AppTheme

@Composable
fun ArticleHeadlineBox(
    modifier: Modifier = Modifier,
    style: ArticleStyle = ArticleStyle.None,
    text: String,
) {
    // The fill and foreground colours come from the same scheme, so the text colour always matches
    // the background.
    val layerScheme = rememberArticleStyleScheme(style)
    Box(
        modifier = modifier
            .background(layerScheme.fill)
            .padding(
                horizontal = AppTheme.sizes.horizontalPadding,
                vertical = AppTheme.sizes.verticalPadding
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = text,
            color = layerScheme.foreground,
            style = AppTheme.typography.headline
        )
    }
}
