/*
 * Turns an HTML string into a styled Spannable in four steps. The string is parsed with
 * `Html.fromHtml` in legacy mode, each `BulletSpan` is swapped for a `BulletLeadingMarginSpan`,
 * one leading and one trailing pair of newlines are stripped, and each `URLSpan` becomes a
 * `URLSpanBoldAndNoUnderline`. If a `NumberFormatException` is thrown, the error is logged and the
 * raw text is returned unstyled.
 */
package teaser.text

import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.text.style.URLSpan

import com.jaltevio.sharednews.utils.text.URLSpanBoldAndNoUnderline

import logging.Logger

internal object BulletFormatter {

    /**
     * Method can be used to add custom bullet points to any Text.
     *
     * @param [text] is the HTML content.
     * @param [bulletTextSizePx] is the size of each custom bullet point.
     * @param [bulletGapPx] is the gap between the bullet point and the text.
     *
     */
    fun format(text: String, bulletTextSizePx: Int, bulletGapPx: Int): Spannable {
        // The cast expects the parsed result to be a `SpannableStringBuilder`. Only
        // `NumberFormatException` is caught here, so any other exception reaches the caller.
        return try {
            (text.toSpanned() as SpannableStringBuilder)
                .applyBullets(bulletTextSizePx, bulletGapPx)
                .trimNewlines()
                .boldenLinks()
        } catch (error: NumberFormatException) {
            Logger.d(error, "Failed to format text: $text")
            // The fallback wraps the original string, so HTML tags show as literal characters.
            SpannableString(text)
        }
    }

    /**
     * `bulletTextSizePx` becomes the span's radius, so the margin is 2 × size + gap. For example,
     * size 6 and gap 10 give a 22 px margin. `getSpans` returns an array, so removing spans while
     * iterating over it is fine.
     */
    private fun Spanned.applyBullets(bulletTextSizePx: Int, bulletGapPx: Int): SpannableStringBuilder {
        return SpannableStringBuilder(this).also { spannable ->
            spannable
                .getSpans(0, spannable.length, BulletSpan::class.java)
                .forEach { span ->
                    val spanStart = spannable.getSpanStart(span)
                    val spanEnd = spannable.getSpanEnd(span)

                    spannable.removeSpan(span)

                    // Inclusive-exclusive: text inserted at the span start joins the bullet, while
                    // text inserted at its end does not.
                    spannable.setSpan(
                        BulletLeadingMarginSpan(bulletTextSizePx, bulletGapPx),
                        spanStart,
                        spanEnd,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
        }
    }

    /**
     * Legacy mode separates block elements with blank lines, which is why `trimNewlines` removes
     * pairs of `\n`.
     */
    private fun String.toSpanned(): Spanned = Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)

    /**
     * Mutates and returns the same instance, whether or not any links were found.
     */
    private fun Spannable.boldenLinks(): Spannable {
        val spans = getSpans(0, length, URLSpan::class.java)

        if (spans.isEmpty()) {
            return this
        }

        for (span in spans) {
            replaceSpan(span, URLSpanBoldAndNoUnderline(span.url))
        }

        return this
    }

    private fun Spannable.replaceSpan(oldSpan: Any, newSpan: Any) {
        val spanStart = getSpanStart(oldSpan)
        val spanEnd = getSpanEnd(oldSpan)

        removeSpan(oldSpan)
        // The replacement is set with flags 0 rather than the removed span's flags.
        setSpan(newSpan, spanStart, spanEnd, 0)
    }

    /**
     * Removes at most one pair at each end. For example, "\n\nA\n\n" becomes "A", but "\n\n\nA"
     * keeps one leading newline. The builder shifts span offsets as characters are deleted.
     */
    private fun SpannableStringBuilder.trimNewlines(): SpannableStringBuilder {
        val builder = SpannableStringBuilder(this)

        if (builder.startsWith("\n\n")) {
            builder.delete(0, 2)
        }

        if (builder.endsWith("\n\n")) {
            builder.delete(builder.length - 2, builder.length)
        }

        return builder
    }
}
