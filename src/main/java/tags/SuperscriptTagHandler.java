/*
 * Through SpanTagHandler, sets a new SuperScriptSpan over each sup tag's range. No span factory or
 * render prop is consulted, so the span is added under any configuration.
 */
package tags;

import java.util.Collection;
import java.util.Collections;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.html.HtmlTag;
import io.noties.markwon.html.span.SuperScriptSpan;

public class SuperscriptTagHandler extends SpanTagHandler {

    @Override
    public Collection<String> supportedTags() {
        return Collections.singleton("sup");
    }

    @Override
    public Object getSpan(MarkwonConfiguration renderContext, RenderProps props, HtmlTag tag) {
        return new SuperScriptSpan();
    }
}
