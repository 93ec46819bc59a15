/*
 * A link span that lets URLSpan apply the link colour and underline first, then turns the
 * underline off and derives a bold face from whatever typeface the paint already had.
 */
package com.jaltevio.sharednews.utils.text

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.URLSpan

/**
 * A link opening [url], drawn bold in the link colour and without an underline.
 */
class URLSpanBoldAndNoUnderline(url: String) : URLSpan(url) {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.typeface = Typeface.create(ds.typeface, Typeface.BOLD)
    }
}
