package tags;

import android.text.style.StrikethroughSpan;

import java.util.Arrays;
import java.util.Collection;

import yz.u_2;
import yz.v_2;

public class StrikethroughTagHandler extends f00.m_2 {

    /**
     * Always true, so the span always comes from createStrikeSpan.
     */
    private static final boolean useSpanFactory = true;

    public StrikethroughTagHandler() {
    }

    /**
     * Builds the span from the factory registered for b70.a_2, using the visitor's current props.
     */
    private static Object createStrikeSpan(yz.l_2 visitor) {
        yz.g_2 renderContext = visitor.m();
        u_2 spanFactory = renderContext.e().get(b70.a_2.class);
        // With no factory registered, a null span is passed to v_2.k.
        if (spanFactory == null) {
            return null;
        }

        return spanFactory.a(renderContext, visitor.i());
    }

    @Override
    public void a(yz.l_2 visitor, f00.j_2 renderer, f00.f_2 tag) {
        if (tag.e()) {
            f00.m_2.c(visitor, renderer, tag.a());
        }

        v_2.k(visitor.d(), useSpanFactory ? createStrikeSpan(visitor) : new StrikethroughSpan(),
                tag.start(), tag.c());
    }

    @Override
    public Collection<String> b() {
        return Arrays.asList("s", "del");
    }
}
