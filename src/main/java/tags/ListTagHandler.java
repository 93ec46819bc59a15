/*
 * Handles ol and ul blocks by walking their direct children. Each child is visited first, and each
 * li child then gets a list item span from the ListItem factory over its range. Ordered lists
 * number their li children 1, 2, 3 in order. Unordered lists give every li a bullet level equal to
 * the list's depth. A tag that is not a block is skipped entirely, and its children are not
 * visited.
 */
package tags;

import java.util.Arrays;
import java.util.Collection;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.SpannableBuilder;
import io.noties.markwon.core.CoreProps;
import io.noties.markwon.html.HtmlTag;
import io.noties.markwon.html.MarkwonHtmlRenderer;
import io.noties.markwon.html.TagHandler;
import org.commonmark.node.ListItem;

public class ListTagHandler extends TagHandler {

    public ListTagHandler() {
    }

    @Override
    public void handle(MarkwonVisitor visitor, MarkwonHtmlRenderer renderer, HtmlTag tag) {
        if (tag.isBlock()) {
            HtmlTag.Block node = tag.getAsBlock();

            boolean ordered = "ol".equals(node.name());
            boolean unordered = "ul".equals(node.name());

            if (ordered || unordered) {
                MarkwonConfiguration renderContext = visitor.configuration();
                RenderProps props = visitor.renderProps();
                SpanFactory spanFactory = renderContext.spansFactory().get(ListItem.class);

                // The depth is computed once per list, so every bullet in it shares one level.
                int depth = countListDepth(node);
                // Only li children advance the counter, so a non-li child between items takes no
                // number.
                int num = 1;

                for (HtmlTag.Block child : node.children()) {
                    // The children are visited even when there is no ListItem factory, so their
                    // content keeps its own spans.
                    visitChildren(visitor, renderer, child);

                    if (spanFactory != null && "li".equals(child.name())) {
                        if (ordered) {
                            // These are set on the shared render props just before getSpans, so
                            // each li's span reads the values meant for it.
                            CoreProps.LIST_ITEM_TYPE.set(props, CoreProps.ListItemType.ORDERED);
                            CoreProps.ORDERED_LIST_ITEM_NUMBER.set(props, num++);
                        } else {
                            CoreProps.LIST_ITEM_TYPE.set(props, CoreProps.ListItemType.BULLET);
                            CoreProps.BULLET_LIST_ITEM_LEVEL.set(props, depth);
                        }

                        SpannableBuilder.setSpans(visitor.builder(), spanFactory.getSpans(renderContext, props), child.start(), child.end());
                    }
                }
            }
        }
    }

    @Override
    public Collection<String> supportedTags() {
        return Arrays.asList("ol", "ul");
    }

    // Counts the ul/ol ancestors of the given list.
    private static int countListDepth(HtmlTag.Block listNode) {
        int count = 0;
        // Counting starts at the parent, so a top-level list has depth 0, and a ul inside an li of
        // an ol has depth 1.
        listNode = listNode.parent();

        while (listNode != null) {
            if ("ul".equals(listNode.name()) || "ol".equals(listNode.name())) {
                count++;
            }
            listNode = listNode.parent();
        }

        return count;
    }
}
