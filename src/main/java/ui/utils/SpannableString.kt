/*
 * Converts a SpannableString to a Compose AnnotatedString, keeping the text and only bold
 * StyleSpans; all other spans are dropped.
 */
package ui.utils

import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.StyleSpan
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight

fun SpannableString.toAnnotatedString(): AnnotatedString {
  return buildAnnotatedString {
    val text = this@toAnnotatedString.toString()
    append(text)

    // length is the builder's, equal to the appended text, so the whole string is scanned.
    // BOLD_ITALIC spans fail the equality check and are skipped.
    val boldSpans = this@toAnnotatedString.getSpans(0, length, StyleSpan::class.java)
        .filter { it.style == Typeface.BOLD }

    boldSpans.forEach { span ->
      addStyle(
          style = SpanStyle(fontWeight = FontWeight.Bold),
          start = this@toAnnotatedString.getSpanStart(span),
          end = this@toAnnotatedString.getSpanEnd(span)
      )
    }
  }
}
