package uiutils

import androidx.compose.runtime.Composable
import app.theme2.LayerScheme
import com.jaltevio.domain.model.ArticleStyle
import kk.textHighlightBackgroundColorScheme

/**
 * The layer an article's headline box takes in its section style (fill and text colour together).
 * Written: the tree has no such function; the comments screen's headline box names it.
 */
@Composable
fun rememberArticleStyleScheme(style: ArticleStyle): LayerScheme = style.textHighlightBackgroundColorScheme()
