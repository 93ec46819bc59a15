/*
 * Marks s and del tags as struck through. The children of a block tag are visited first, then a
 * span is set over the tag's range. Because useSpanFactory is the constant true, the span always
 * comes from createStrikeSpan, and the StrikethroughSpan branch is never taken.
 */
package tags;

import android.text.style.StrikethroughSpan;

import java.util.Arrays;
import java.util.Collection;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.SpannableBuilder;
import io.noties.markwon.html.HtmlTag;
import io.noties.markwon.html.MarkwonHtmlRenderer;
import io.noties.markwon.html.TagHandler;
import org.commonmark.ext.gfm.strikethrough.Strikethrough;

public class StrikethroughTagHandler extends TagHandler {

    /**
     * Setting this to false would give every s and del tag a new StrikethroughSpan, whatever
     * factories are configured.
     */
    private static final boolean useSpanFactory = true;

    public StrikethroughTagHandler() {
    }

    /**
     * Builds the span from the factory registered for Strikethrough, using the visitor's current props.
     */
    private static Object createStrikeSpan(MarkwonVisitor visitor) {
        MarkwonConfiguration renderContext = visitor.configuration();
        SpanFactory spanFactory = renderContext.spansFactory().get(Strikethrough.class);
        // With no factory registered, a null span is passed to setSpans.
        if (spanFactory == null) {
            return null;
        }

        return spanFactory.getSpans(renderContext, visitor.renderProps());
    }

    @Override
    public void handle(MarkwonVisitor visitor, MarkwonHtmlRenderer renderer, HtmlTag tag) {
        // Children are visited before the span is set, as in SpanTagHandler.
        if (tag.isBlock()) {
            visitChildren(visitor, renderer, tag.getAsBlock());
        }

        SpannableBuilder.setSpans(visitor.builder(), useSpanFactory ? createStrikeSpan(visitor) : new StrikethroughSpan(),
                tag.start(), tag.end());
    }

    @Override
    public Collection<String> supportedTags() {
        return Arrays.asList("s", "del");
    }
}
