/*
 * Wraps the Material 3 OutlinedTextField in the app's theme by mapping a LayerScheme and the
 * theme's typography onto the field's colors and text styles. The nullable label, supporting text,
 * error text and trailing icon parameters become optional slot content. The caller owns the text:
 * the field shows value, and edits reach the caller only through onValueChange. Error styling
 * depends only on whether errorText is null.
 */
package app.designsystem.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import app.theme2.LayerScheme
import theme.JalteVioTheme

/**
 * The maxLines default follows singleLine, giving 1 when singleLine is true and Int.MAX_VALUE
 * otherwise, and an explicit maxLines overrides it.
 */
@Composable
fun JalteVioOutlinedTextField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    label: String? = null,
    supportingText: String? = null,
    errorText: String? = null,
    trailingIcon: Painter? = null,
    trailingIconContentDescription: String? = null,
    onTrailingIconClick: (() -> Unit)? = null,
    colors: LayerScheme = JalteVioTheme.colors.highlightedForeground,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // These colors are read once so each is shared across several roles below. The focus highlight
    // comes from the scheme's highlightedForeground, while every error role uses the theme's error
    // fill whatever colors is passed.
    val textColor = colors.foreground
    val labelFocusedColor = colors.highlightedForeground
    val fillColor = colors.fill
    val errorColor = JalteVioTheme.colors.error.fill

    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        textStyle = JalteVioTheme.typography.body,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        interactionSource = interactionSource,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        // Any error text, even an empty one, puts the field into its error state
        isError = errorText != null,

        label = {
            if (!label.isNullOrEmpty()) {
                // The slot lambda is always passed, but it draws nothing when label is null or
                // empty.
                Text(
                    text = label,
                    style = JalteVioTheme.typography.caption
                )
            }
        },

        trailingIcon = {
            if (trailingIcon != null) {
                // The button still shows and takes clicks when onTrailingIconClick is null, and
                // such a click does nothing.
                IconButton(onClick = { onTrailingIconClick?.invoke() }) {
                    Icon(
                        painter = trailingIcon,
                        contentDescription = trailingIconContentDescription
                    )
                }
            }
        },

        supportingText = {
            Column(verticalArrangement = Arrangement.spacedBy(JalteVioTheme.spacing.extraSmall)) {
                // Supporting text and error text can both show, stacked with extraSmall spacing
                // and supporting text first.
                if (!supportingText.isNullOrEmpty()) {
                    Text(
                        text = supportingText,
                        color = textColor,
                        style = JalteVioTheme.typography.caption
                    )
                }
                // An empty errorText still turns on the error colors through isError, but adds no
                // message line here.
                if (!errorText.isNullOrEmpty()) {
                    Text(
                        text = errorText,
                        color = errorColor,
                        style = JalteVioTheme.typography.caption
                    )
                }
            }
        },

        shape = OutlinedTextFieldDefaults.shape,

        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = textColor,
            unfocusedTextColor = textColor,
            errorTextColor = textColor,
            focusedLabelColor = labelFocusedColor,
            unfocusedLabelColor = textColor,
            errorLabelColor = errorColor,
            focusedSupportingTextColor = textColor,
            unfocusedSupportingTextColor = textColor,
            errorSupportingTextColor = errorColor,
            focusedBorderColor = labelFocusedColor,
            unfocusedBorderColor = colors.mutedForeground,
            errorBorderColor = errorColor,
            focusedContainerColor = fillColor,
            unfocusedContainerColor = fillColor,
            cursorColor = labelFocusedColor,
            focusedTrailingIconColor = textColor,
            unfocusedTrailingIconColor = textColor,
            errorTrailingIconColor = errorColor,
        )
    )
}
