/*
 * Applies the span from the Emphasis factory over each supported tag's range, through
 * SpanTagHandler, with the render props passed on unchanged.
 */
package tags;

import java.util.Arrays;
import java.util.Collection;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.html.HtmlTag;
import org.commonmark.node.Emphasis;

public class ItalicTagHandler extends SpanTagHandler {

    @Override
    public Collection<String> supportedTags() {
        // All four tag names share the span built by the Emphasis factory.
        return Arrays.asList("i", "em", "cite", "dfn");
    }

    @Override
    public Object getSpan(MarkwonConfiguration renderContext, RenderProps props, HtmlTag tag) {
        SpanFactory spanFactory = renderContext.spansFactory().get(Emphasis.class);
        // Without an Emphasis factory, null is returned and SpanTagHandler adds no span; the
        // children have already been visited by then.
        if (spanFactory == null) {
            return null;
        }

        return spanFactory.getSpans(renderContext, props);
    }
}
