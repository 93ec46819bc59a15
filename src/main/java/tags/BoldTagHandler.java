package tags;

import java.util.Arrays;
import java.util.Collection;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.html.HtmlTag;
import org.commonmark.node.StrongEmphasis;

public class BoldTagHandler extends SpanTagHandler {

    @Override
    public Collection<String> supportedTags() {
        return Arrays.asList("b", "strong");
    }

    @Override
    public Object getSpan(MarkwonConfiguration renderContext, RenderProps props, HtmlTag tag) {
        // Both b and strong share the span from the StrongEmphasis factory. Without that factory, no span
        // is added.
        SpanFactory spanFactory = renderContext.spansFactory().get(StrongEmphasis.class);

        if (spanFactory == null) {
            return null;
        }

        return spanFactory.getSpans(renderContext, props);
    }
}
