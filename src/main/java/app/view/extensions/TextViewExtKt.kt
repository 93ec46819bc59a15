/*
 * Adds behaviour to TextView: clickable text links, shrinking text with an ellipsis to fit the
 * laid-out size, and rendering Markdown with Markwon. Links are found by plain substring search.
 * Ellipsizing waits for a layout pass so that width and height are known.
 */
package app.view.extensions

import android.text.Layout
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.StaticLayout
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

fun TextView.setClickableLinks(links: Array<Pair<String, () -> Unit>>, underlineText: Boolean) {
    val mSpannableString = SpannableString(text)
    for (link in links) {
        val clickableSpan: ClickableSpan =
            object : ClickableSpan() {
                override fun onClick(view: View) {
                    val tv = view as TextView
                    val spannable = tv.text as Spannable
                    // Clearing the selection and invalidating removes the highlight
                    // LinkMovementMethod leaves on the tapped span before the callback runs.
                    Selection.setSelection(spannable, 0)
                    view.invalidate()
                    link.second.invoke()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = underlineText
                }
            }
        // Only the first occurrence of each link text is made clickable; text not found is
        // skipped.
        val startIndexOfLink = text.toString().indexOf(link.first)
        if (startIndexOfLink < 0) continue
        mSpannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + link.first.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    // Without LinkMovementMethod the spans draw but taps never reach onClick.
    movementMethod = LinkMovementMethod.getInstance()
    setText(mSpannableString, TextView.BufferType.SPANNABLE)
}

fun TextView.ellipsizeToFit() {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removing the listener first makes this run once, after the next layout, and stops
            // the later setText from retriggering it.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            val originalText = text?.toString()
            val paint = paint
            val maxWidth = width
            val maxHeight = height

            if (maxWidth == 0 || maxHeight == 0 || originalText == null) return

            val layout = StaticLayout(
                originalText, paint, maxWidth,
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
                lineSpacingExtra, includeFontPadding
            )

            var visibleLines = 0
            // Counts lines whose bottom fits inside the height; with 20px lines and a height of
            // 50, lines ending at 20 and 40 fit, so visibleLines is 2.
            for (i in 0 until layout.lineCount) {
                if (layout.getLineBottom(i) <= maxHeight) {
                    visibleLines = i + 1
                } else {
                    break
                }
            }

            if (visibleLines < layout.lineCount) {
                val ellipsis = "\u2026"
                // Cuts the text at the end of the last fully visible line before the ellipsis is
                // appended.
                var endIndex = layout.getLineEnd(visibleLines - 1)
                var shortText = originalText.substring(0, endIndex)

                var newText = shortText.trimEnd() + ellipsis

                // Use StaticLayout to measure the ellipsized text
                var fitLayout = StaticLayout(
                    newText, paint, maxWidth,
                    Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
                    lineSpacingExtra, includeFontPadding
                )

                // Trim characters until it fits in bounds
                while (fitLayout.lineCount > visibleLines || fitLayout.getLineBottom(fitLayout.lineCount - 1) > maxHeight) {
                    // Each pass drops one character and re-measures, so the cost grows with how
                    // much must be removed.
                    shortText = shortText.dropLast(1)
                    newText = shortText.trimEnd() + ellipsis
                    fitLayout = StaticLayout(
                        newText, paint, maxWidth,
                        Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
                        lineSpacingExtra, includeFontPadding
                    )

                    if (shortText.isEmpty()) break
                }

                setText(newText)
            }
        }
    })
}

fun TextView.loadImage(text: String) {
    // Markwon parses the string as Markdown and sets the rendered result on this view.
    io.noties.markwon.Markwon.create(this.context).setMarkdown(this, text)
}
