package tags;

import i70.y_2;

import java.util.Arrays;
import java.util.Collection;

import yz.r_2;
import yz.u_2;

public class BoldTagHandler extends SpanTagHandler {

    @Override
    public Collection<String> b() {
        return Arrays.asList("b", "strong");
    }

    @Override
    public Object getSpan(yz.g_2 renderContext, r_2 props, f00.f_2 tag) {
        // Both b and strong share the span from the i70.y_2 factory. Without that factory, no span
        // is added.
        u_2 spanFactory = renderContext.e().get(y_2.class);

        if (spanFactory == null) {
            return null;
        }

        return spanFactory.a(renderContext, props);
    }
}
