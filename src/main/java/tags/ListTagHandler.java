package tags;

import i70.t_2;

import java.util.Arrays;
import java.util.Collection;

import yz.r_2;
import yz.u_2;
import yz.v_2;

public class ListTagHandler extends f00.m_2 {

    public ListTagHandler() {
    }

    @Override
    public void a(yz.l_2 visitor, f00.j_2 renderer, f00.f_2 tag) {
        if (tag.e()) {
            f00.f_2.a_2 node = tag.a();

            boolean ordered = "ol".equals(node.name());
            boolean unordered = "ul".equals(node.name());

            // Only ol and ul nodes get item spans. For any other node this does nothing.
            if (ordered || unordered) {
                yz.g_2 renderContext = visitor.m();
                r_2 props = visitor.i();
                u_2 spanFactory = renderContext.e().get(t_2.class);

                // Depth counts enclosing lists only. A top-level list has depth 0, and a list
                // nested inside one has depth 1.
                int depth = countListDepth(node);
                // Numbering starts at 1 and advances only on li children, so other children do not
                // use up numbers.
                int num = 1;

                for (f00.f_2.a_2 child : node.f()) {
                    // Each child is processed before its item span is added, whether or not it is
                    // an li.
                    f00.m_2.c(visitor, renderer, child);

                    // The same props object is reused for every item, so each item overwrites the
                    // values the previous one set.
                    if (spanFactory != null && "li".equals(child.name())) {
                        if (ordered) {
                            zz.b_2.a.e(props, zz.b_2.a_2.ORDERED);
                            zz.b_2.c.e(props, num++);
                        } else {
                            zz.b_2.a.e(props, zz.b_2.a_2.BULLET);
                            zz.b_2.b.e(props, depth);
                        }

                        v_2.k(visitor.d(), spanFactory.a(renderContext, props), child.start(), child.c());
                    }
                }
            }
        }
    }

    @Override
    public Collection<String> b() {
        return Arrays.asList("ol", "ul");
    }

    // Counts the ul/ol ancestors of the given list.
    private static int countListDepth(f00.f_2.a_2 listNode) {
        int count = 0;
        listNode = listNode.d();

        while (listNode != null) {
            if ("ul".equals(listNode.name()) || "ol".equals(listNode.name())) {
                count++;
            }
            listNode = listNode.d();
        }

        return count;
    }
}
