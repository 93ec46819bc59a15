/*
 * Builds a themed text field on BasicTextField: the caller's LayerScheme supplies the background,
 * text, selection handle and placeholder colours, while the theme supplies typography and corner
 * radius. Text state is hoisted, so the field only shows value and reports edits through
 * onValueChange, and the caller must feed the new string back for typing to appear.
 */
package app.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.theme2.LayerScheme
import theme.JalteVioTheme

/**
 * Shared default keyboard settings: sentence capitalisation, a plain text keyboard, no specific
 * IME action, and the keyboard opens when the field gains focus.
 */
internal val defaultKeyboardOptions = KeyboardOptions(
    capitalization = KeyboardCapitalization.Sentences,
    imeAction = ImeAction.Unspecified,
    keyboardType = KeyboardType.Text,
    showKeyboardOnFocus = true,
)

/**
 * Selection handles take the scheme foreground while the selection highlight is transparent, so
 * selected text gets no background tint; these colours reach the field through the
 * CompositionLocalProvider around it.
 */
@Composable
fun JalteVioTextField(
    modifier: Modifier = Modifier,
    value: String = "",
    onValueChange: (String) -> Unit = {},
    enabled: Boolean = true,
    placeholder: String? = null,
    singleLine: Boolean = false,
    scheme: LayerScheme = JalteVioTheme.layerSchemes.root,
    keyboardOptions: KeyboardOptions = defaultKeyboardOptions,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    interactionSource: MutableInteractionSource? = null,
) = CompositionLocalProvider(
    LocalTextSelectionColors provides TextSelectionColors(
        handleColor = scheme.foreground,
        backgroundColor = Color.Transparent,
    )
) {
    // The rounded background is chained after the caller's modifier, so caller padding sits
    // outside the coloured area.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .background(
                color = scheme.background,
                shape = RoundedCornerShape(JalteVioTheme.sizes.cornerRadius)
            ),
        enabled = enabled,
        textStyle = JalteVioTheme.typography.body.copy(color = scheme.foreground),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        interactionSource = interactionSource,
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp)
            ) {
                // The placeholder shows only while value is empty and placeholder is non-null and
                // non-empty, in the muted foreground; for example, value "" with placeholder
                // "Search" shows Search, and typing "a" hides it.
                if (value.isEmpty() && placeholder != null && placeholder.isNotEmpty()) {
                    Text(
                        text = placeholder,
                        style = JalteVioTheme.typography.body,
                        color = scheme.mutedForeground,
                    )
                }
                // The inner field is drawn after the placeholder in the same Box, so both start at
                // the padded top-left corner and the cursor overlays the placeholder.
                innerTextField()
            }
        },
    )
}
