/*
 * Adds bold spans to a SpannableString so Android text views can show emphasis without markup.
 */
package app.designsystem.components

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan

/**
 * The text with each occurrence of [highlight] set in bold, for views that show a value (such as
 * the reader's e-mail) inside a sentence. An empty highlight leaves the text plain.
 */
fun String.highlightText(highlight: String): CharSequence {
    val spannable = SpannableString(this)
    if (highlight.isEmpty()) return spannable
    var start = indexOf(highlight)
    while (start >= 0) {
        spannable.setSpan(StyleSpan(Typeface.BOLD), start, start + highlight.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Search resumes after the end of the last match, so matches never overlap. In "aaaa" with
        // "aa", only positions 0 and 2 are bolded. Matching is case-sensitive.
        start = indexOf(highlight, start + highlight.length)
    }
    return spannable
}
