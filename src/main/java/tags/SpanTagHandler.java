package tags;

import yz.r_2;
import yz.v_2;

/**
 * Base for tags that add at most one span. Children are processed first, then getSpan supplies the
 * span or null.
 */
public abstract class SpanTagHandler extends f00.m_2 {

    public SpanTagHandler() {
    }

    @Override
    public void a(yz.l_2 visitor, f00.j_2 renderer, f00.f_2 tag) {
        if (tag.e()) {
            f00.m_2.c(visitor, renderer, tag.a());
        }

        Object span = getSpan(visitor.m(), visitor.i(), tag);

        if (span != null) {
            v_2.k(visitor.d(), span, tag.start(), tag.c());
        }
    }

    /**
     * Return null to add no span for this tag.
     */
    public abstract Object getSpan(yz.g_2 renderContext, r_2 props, f00.f_2 tag);
}
