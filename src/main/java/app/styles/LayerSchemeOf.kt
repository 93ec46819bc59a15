package app.styles

import androidx.compose.runtime.Composable
import app.theme2.LayerScheme
import com.jaltevio.domain.model.ArticleStyle
import kk.textHighlightColorScheme

/**
 * The article's own layer in its section style, or null for an article without one
 * ([ArticleStyle.None]). Written: the tree has no such function; the comment cards name it.
 */
@Composable
fun layerSchemeOf(style: ArticleStyle): LayerScheme? =
    if (style == ArticleStyle.None) null else style.textHighlightColorScheme()
