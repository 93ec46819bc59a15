/*
 * Describes how an article headline is drawn: text color, typography, two highlight layer schemes
 * and line limits. Each composable factory builds on the previous one: defaults reads the theme,
 * sectionDefaults swaps in the section's highlight schemes, and the teaser variants override
 * color, typography and line count.
 */
package app.designsystem.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import com.jaltevio.domain.model.ArticleStyle
import theme.AppTheme
import app.theme2.LayerScheme
import kk.textHighlightBackgroundColorScheme
import kk.textHighlightColorScheme

/**
 * Every field has a plain default, so the bare constructor needs no theme; theme values come only
 * from the composable factories.
 */
data class ArticleHeadlineStyle(
    val textColor: Color = Color.Unspecified,
    val textStyle: TextStyle = TextStyle(),
    val textHighlightColorScheme: LayerScheme = LayerScheme(),
    val textMarkerBgHighlightColorScheme: LayerScheme = LayerScheme(),
    val maxLines: Int = Int.MAX_VALUE,
    val minLines: Int = 1,
    val overflow: TextOverflow = TextOverflow.Ellipsis,
) {
    companion object {

        /**
         * Both highlight schemes start as the same theme scheme; maxLines, minLines and overflow
         * keep the constructor defaults, so lines are unlimited.
         */
        @Composable
        fun defaults() = ArticleHeadlineStyle(
            textColor = AppTheme.colors.textColorScheme.primary,
            textStyle = AppTheme.typography.headlineMedium,
            textHighlightColorScheme = AppTheme.colors.textHighlightColorScheme,
            textMarkerBgHighlightColorScheme = AppTheme.colors.textHighlightColorScheme,
        )

        /**
         * Keeps the theme color and typography from defaults and replaces only the two highlight
         * schemes with ones derived from the section style.
         */
        @Composable
        fun sectionDefaults(
            sectionStyle: ArticleStyle,
        ) = defaults().copy(
            textHighlightColorScheme = sectionStyle.textHighlightColorScheme(),
            textMarkerBgHighlightColorScheme = sectionStyle.textHighlightBackgroundColorScheme()
        )

        /**
         * Highlighted teasers use tertiary instead of primary text color and isBold selects
         * titleLarge; this caps at five lines, verticalTeaser is identical but allows six.
         */
        @Composable
        fun horizontalTeaser(
            isHighlighted: Boolean,
            sectionStyle: ArticleStyle,
            isBold: Boolean = false
        ) = sectionDefaults(sectionStyle).copy(
            textColor = when (isHighlighted) {
                true -> AppTheme.colors.textColorScheme.tertiary
                false -> AppTheme.colors.textColorScheme.primary
            },
            textStyle = when (isBold) {
                true -> AppTheme.typography.titleLarge
                false -> AppTheme.typography.headlineMedium
            },
            maxLines = 5
        )

        @Composable
        fun verticalTeaser(
            isHighlighted: Boolean,
            sectionStyle: ArticleStyle,
            isBold: Boolean = false
        ) = sectionDefaults(sectionStyle).copy(
            textColor = when (isHighlighted) {
                true -> AppTheme.colors.textColorScheme.tertiary
                false -> AppTheme.colors.textColorScheme.primary
            },
            textStyle = when (isBold) {
                true -> AppTheme.typography.titleLarge
                false -> AppTheme.typography.headlineMedium
            },
            maxLines = 6
        )
    }
}
