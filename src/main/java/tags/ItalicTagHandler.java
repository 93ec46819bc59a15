package tags;

import java.util.Arrays;
import java.util.Collection;

import yz.r_2;
import yz.u_2;

public class ItalicTagHandler extends SpanTagHandler {

    @Override
    public Collection<String> b() {
        // All four tag names share the span built by the i70.i_2 factory.
        return Arrays.asList("i", "em", "cite", "dfn");
    }

    @Override
    public Object getSpan(yz.g_2 renderContext, r_2 props, f00.f_2 tag) {
        u_2 spanFactory = renderContext.e().get(i70.i_2.class);
        // With no factory registered, no span is added.
        if (spanFactory == null) {
            return null;
        }

        return spanFactory.a(renderContext, props);
    }
}
