package tags;

import android.text.style.UnderlineSpan;

import java.util.Arrays;
import java.util.Collection;

import yz.v_2;

public class UnderlineTagHandler extends f00.m_2 {

    public UnderlineTagHandler() {
    }

    @Override
    public void a(yz.l_2 visitor, f00.j_2 renderer, f00.f_2 tag) {
        if (tag.e()) {
            f00.m_2.c(visitor, renderer, tag.a());
        }
        // Always adds a plain UnderlineSpan, even when no factory is registered. Handlers that use
        // a factory skip the span in that case.
        v_2.k(visitor.d(), new UnderlineSpan(), tag.start(), tag.c());
    }

    @Override
    public Collection<String> b() {
        return Arrays.asList("u", "ins");
    }
}
