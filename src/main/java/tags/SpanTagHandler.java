/*
 * Base for handlers that add at most one span over a tag. handle visits a block tag's children,
 * asks the subclass's getSpan for a span, and sets it over the tag's start-to-end range only when
 * it is not null.
 */
package tags;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpannableBuilder;
import io.noties.markwon.html.HtmlTag;
import io.noties.markwon.html.MarkwonHtmlRenderer;
import io.noties.markwon.html.TagHandler;

public abstract class SpanTagHandler extends TagHandler {

    public SpanTagHandler() {
    }

    @Override
    public void handle(MarkwonVisitor visitor, MarkwonHtmlRenderer renderer, HtmlTag tag) {
        if (tag.isBlock()) {
            visitChildren(visitor, renderer, tag.getAsBlock());
        }

        Object span = getSpan(visitor.configuration(), visitor.renderProps(), tag);

        if (span != null) {
            SpannableBuilder.setSpans(visitor.builder(), span, tag.start(), tag.end());
        }
    }

    /**
     * Implementations may write to props before building the span, and return null to add nothing.
     */
    public abstract Object getSpan(MarkwonConfiguration renderContext, RenderProps props, HtmlTag tag);
}
