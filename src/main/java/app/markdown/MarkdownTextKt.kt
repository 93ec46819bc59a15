/*
 * Wraps e_2.a as a composable, forwarding every display option unchanged and adding a semantics
 * property that carries the raw markdown string.
 */
package app.markdown

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import app.semantics.SemanticsKeys
import tz.e_2
import z0.m2_2

/**
 * By default there is no soft wrap, no line limit and no link handler, and the line-count callback
 * discards its value.
 */
@Composable
fun MarkdownText(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle = m2_2.d().current,
    softWrap: Boolean = false,
    maxLines: Int = Int.MAX_VALUE,
    onLinkClick: ((String) -> Unit)? = null,
    onLinesChanged: (Int) -> Unit = { ignoreInt(it) },
) {
    e_2.a(
        text = text,
        modifier = modifier.semantics { applyTextSemantics(text, this) },
        softWrap = softWrap,
        maxLines = maxLines,
        style = style,
        onLinkClick = onLinkClick,
        onLinesChanged = onLinesChanged,
    )
}

private fun ignoreInt(i: Int) {}

/**
 * Stores the unparsed input text on the semantics receiver through SemanticsKeys.
 */
private fun applyTextSemantics(text: String, semantics: SemanticsPropertyReceiver) {
    SemanticsKeys.setMarkdownText(semantics, text)
}
