/*
 * Shows one article paragraph as a text view. Callers pass the link movement method, a colour
 * resource for links and the HTML, which is parsed in compact mode and trimmed before display.
 */
package com.jaltevio.article.fragment.paragraph

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import app.article.links.ArticleLinkMovementMethod

/**
 * One paragraph of an article's body: its HTML text with tappable links in the article's link
 * colour (layout article_detail_patagraph).
 */
class ParagraphContentTypeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    /**
     * Accepts only an ArticleLinkMovementMethod, the handler that link taps go through.
     */
    fun setMovementMethod(movementMethod: ArticleLinkMovementMethod) {
        super.setMovementMethod(movementMethod)
    }

    /** [colorRes] is a colour resource id. */
    fun setLinkColor(colorRes: Int) {
        // setLinkTextColor takes a colour value, so the resource id is resolved first.
        setLinkTextColor(ContextCompat.getColor(context, colorRes))
    }

    fun setParagraphText(article: String) {
        // trim drops leading and trailing whitespace, such as line breaks left by block tags at
        // the edges.
        text = HtmlCompat.fromHtml(article, HtmlCompat.FROM_HTML_MODE_COMPACT).trim()
    }
}
