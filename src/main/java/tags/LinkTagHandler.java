/*
 * Makes an a tag into a link: getSpan stores the href in CoreProps.LINK_DESTINATION and returns
 * the spans built by the Link factory.
 */
package tags;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Collections;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.core.CoreProps;
import io.noties.markwon.html.HtmlTag;
import org.commonmark.node.Link;

public class LinkTagHandler extends SpanTagHandler {

    @Override
    public Collection<String> supportedTags() {
        return Collections.singleton("a");
    }

    @Override
    public Object getSpan(MarkwonConfiguration renderContext, RenderProps props, HtmlTag tag) {
        String href = tag.attributes().get("href");
        // An a tag without a non-empty href gets no link span, but SpanTagHandler still visits its
        // children.
        if (TextUtils.isEmpty(href)) {
            return null;
        }

        SpanFactory spanFactory = renderContext.spansFactory().get(Link.class);
        if (spanFactory == null) {
            return null;
        }

        // The href is stored exactly as written; no destination processor is applied, unlike the
        // src of an img tag.
        CoreProps.LINK_DESTINATION.set(props, href);
        return spanFactory.getSpans(renderContext, props);
    }
}
