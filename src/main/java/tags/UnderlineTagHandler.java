/*
 * Underlines u and ins tags with a new UnderlineSpan over the tag's range. The span is set
 * directly rather than through a span factory, so the configuration has no effect on it.
 */
package tags;

import android.text.style.UnderlineSpan;

import java.util.Arrays;
import java.util.Collection;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.SpannableBuilder;
import io.noties.markwon.html.HtmlTag;
import io.noties.markwon.html.MarkwonHtmlRenderer;
import io.noties.markwon.html.TagHandler;

public class UnderlineTagHandler extends TagHandler {

    public UnderlineTagHandler() {
    }

    @Override
    public void handle(MarkwonVisitor visitor, MarkwonHtmlRenderer renderer, HtmlTag tag) {
        // A block tag's children are visited first, so their spans are set before the underline.
        if (tag.isBlock()) {
            visitChildren(visitor, renderer, tag.getAsBlock());
        }
        SpannableBuilder.setSpans(visitor.builder(), new UnderlineSpan(), tag.start(), tag.end());
    }

    @Override
    public Collection<String> supportedTags() {
        return Arrays.asList("u", "ins");
    }
}
