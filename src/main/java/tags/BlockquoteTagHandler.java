/*
 * Renders an HTML blockquote element. When the tag is a block, its children are visited first.
 * Then the spans that the BlockQuote span factory builds from the visitor's configuration and
 * current render props are set over the tag's start-to-end range.
 */
package tags;

import java.util.Collection;
import java.util.Collections;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.SpannableBuilder;
import io.noties.markwon.html.HtmlTag;
import io.noties.markwon.html.MarkwonHtmlRenderer;
import io.noties.markwon.html.TagHandler;
import org.commonmark.node.BlockQuote;

public class BlockquoteTagHandler extends TagHandler {

    public BlockquoteTagHandler() {
    }

    @Override
    public void handle(MarkwonVisitor visitor, MarkwonHtmlRenderer renderer, HtmlTag tag) {
        // The children are handled before this tag's span is set, so their own spans are applied
        // inside the range first.
        if (tag.isBlock()) {
            visitChildren(visitor, renderer, tag.getAsBlock());
        }

        MarkwonConfiguration renderContext = visitor.configuration();
        SpanFactory spanFactory = renderContext.spansFactory().get(BlockQuote.class);
        // With no factory registered for BlockQuote, no span is added, but the children were still
        // processed.
        if (spanFactory != null) {
            SpannableBuilder.setSpans(visitor.builder(), spanFactory.getSpans(renderContext, visitor.renderProps()),
                    tag.start(), tag.end());
        }
    }

    @Override
    public Collection<String> supportedTags() {
        return Collections.singleton("blockquote");
    }
}
