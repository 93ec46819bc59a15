/*
 * Gives h1 to h6 tags the span from the Heading factory, after storing in the render props the
 * level taken from the tag name.
 */
package tags;

import java.util.Arrays;
import java.util.Collection;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.core.CoreProps;
import io.noties.markwon.html.HtmlTag;
import org.commonmark.node.Heading;

public class HeadingTagHandler extends SpanTagHandler {

    public HeadingTagHandler() {
    }

    @Override
    public Collection<String> supportedTags() {
        return Arrays.asList("h1", "h2", "h3", "h4", "h5", "h6");
    }

    @Override
    public Object getSpan(MarkwonConfiguration renderContext, RenderProps props, HtmlTag tag) {
        SpanFactory spanFactory = renderContext.spansFactory().get(Heading.class);
        if (spanFactory == null) {
            return null;
        }

        int level = 0;
        try {
            // The text after the first character is the level, so "h3" yields 3. A name that does
            // not parse leaves the level at 0.
            level = Integer.parseInt(tag.name().substring(1));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // A level of 0, or any value outside 1 to 6, gets no span, and HEADING_LEVEL is left
        // untouched.
        if (level < 1 || level > 6) {
            return null;
        }

        CoreProps.HEADING_LEVEL.set(props, level);

        return spanFactory.getSpans(renderContext, props);
    }
}
