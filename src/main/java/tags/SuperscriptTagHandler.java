package tags;

import java.util.Collection;
import java.util.Collections;

import yz.r_2;

public class SuperscriptTagHandler extends SpanTagHandler {

    @Override
    public Collection<String> b() {
        return Collections.singleton("sup");
    }

    @Override
    public Object getSpan(yz.g_2 renderContext, r_2 props, f00.f_2 tag) {
        // A new span object is created for each tag, with no factory lookup.
        return new k00.b_2();
    }
}
