package tags;

import android.text.TextUtils;

import i70.q_2;

import java.util.Collection;
import java.util.Collections;

import yz.r_2;
import yz.u_2;

public class LinkTagHandler extends SpanTagHandler {

    @Override
    public Collection<String> b() {
        return Collections.singleton("a");
    }

    @Override
    public Object getSpan(yz.g_2 renderContext, r_2 props, f00.f_2 tag) {
        String href = tag.b().get("href");
        // An anchor with a missing or empty href gets no span, though its content is still
        // processed.
        if (TextUtils.isEmpty(href)) {
            return null;
        }

        u_2 spanFactory = renderContext.e().get(q_2.class);
        if (spanFactory == null) {
            return null;
        }

        // The href is stored in props just before the factory reads them.
        zz.b_2.e.e(props, href);
        return spanFactory.a(renderContext, props);
    }
}
