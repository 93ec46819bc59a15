/*
 * Bundles the text style, base color and highlight color that highlightText uses to draw text. It
 * has value equality over all three properties, with matching hashCode and toString.
 */
package app.designsystem.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import theme.DesignTheme

/**
 * Value holder for highlighted text; defaults() reads the current theme.
 */
class TextColorHighlightStyle(
    val textStyle: TextStyle,
    val textColor: Color,
    val highlightTextColor: Color,
) {

    companion object {
        /**
         * Reads the current DesignTheme values, so it can only be called during composition. Each
         * call returns a new instance.
         */
        @Composable
        fun defaults() = TextColorHighlightStyle(
            textColor = DesignTheme.colors.text.primary,
            textStyle = DesignTheme.typography.body,
            highlightTextColor = DesignTheme.colors.highlight.primary,
        )
    }

    /**
     * Two instances are equal when all three properties match, even if they were built separately.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextColorHighlightStyle) return false

        if (textStyle != other.textStyle) return false
        if (textColor != other.textColor) return false
        if (highlightTextColor != other.highlightTextColor) return false

        return true
    }

    /**
     * Combines the same three properties in the same order with a multiplier of 31, so equal
     * instances always hash alike.
     */
    override fun hashCode(): Int {
        var result = textStyle.hashCode()
        result = 31 * result + textColor.hashCode()
        result = 31 * result + highlightTextColor.hashCode()
        return result
    }

    override fun toString(): String =
        "TextColorHighlightStyle(textStyle=$textStyle, textColor=$textColor, highlightTextColor=$highlightTextColor)"
}
