package tags;

import java.util.Arrays;
import java.util.Collection;

import yz.r_2;
import yz.u_2;

public class HeadingTagHandler extends SpanTagHandler {

    public HeadingTagHandler() {
    }

    @Override
    public Collection<String> b() {
        return Arrays.asList("h1", "h2", "h3", "h4", "h5", "h6");
    }

    @Override
    public Object getSpan(yz.g_2 renderContext, r_2 props, f00.f_2 tag) {
        u_2 spanFactory = renderContext.e().get(i70.l_2.class);
        if (spanFactory == null) {
            return null;
        }

        int level = 0;
        try {
            // The level is the text after the first character, so "h3" gives 3. A non-numeric
            // suffix leaves the level at 0.
            level = Integer.parseInt(tag.name().substring(1));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Levels outside 1 to 6, including the 0 left by a failed parse, produce no span.
        if (level < 1 || level > 6) {
            return null;
        }

        zz.b_2.d.e(props, level);

        return spanFactory.a(renderContext, props);
    }
}
