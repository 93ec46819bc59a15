package tags;

import java.util.Collection;
import java.util.Collections;

import yz.u_2;
import yz.v_2;

public class BlockquoteTagHandler extends f00.m_2 {

    public BlockquoteTagHandler() {
    }

    @Override
    public void a(yz.l_2 visitor, f00.j_2 renderer, f00.f_2 tag) {
        // Nested content is processed before this tag's span is placed over its range.
        if (tag.e()) {
            f00.m_2.c(visitor, renderer, tag.a());
        }

        yz.g_2 renderContext = visitor.m();
        u_2 spanFactory = renderContext.e().get(i70.c_2.class);
        // With no factory registered for i70.c_2, no span is added, but the children were still
        // processed.
        if (spanFactory != null) {
            v_2.k(visitor.d(), spanFactory.a(renderContext, visitor.i()),
                    tag.start(), tag.c());
        }
    }

    @Override
    public Collection<String> b() {
        return Collections.singleton("blockquote");
    }
}
