package tags;

import android.text.TextUtils;

import i70.o_2;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import yz.r_2;
import yz.u_2;

public class ImageTagHandler extends SpanTagHandler {

    private final ImageSizeResolver sizeResolver;

    /**
     * This constructor is package-private so another size resolver can be injected. create()
     * supplies the attribute-based one.
     */
    ImageTagHandler(ImageSizeResolver sizeResolver) {

        this.sizeResolver = sizeResolver;
    }

    public static ImageTagHandler create() {
        return new ImageTagHandler(new AttributeImageSizeResolver(f00.b_2.a()));
    }

    @Override
    public Collection<String> b() {
        return Collections.singleton("img");
    }

    @Override
    public Object getSpan(yz.g_2 renderContext, r_2 props, f00.f_2 tag) {
        String source = tag.b().get("src");
        // An img with a missing or empty src gets no span.
        if (TextUtils.isEmpty(source)) {
            return null;
        }

        u_2 spanFactory = renderContext.e().get(o_2.class);
        if (spanFactory == null) {
            return null;
        }

        // The src value goes through renderContext.b().b, and that result, not the raw attribute,
        // is stored in props.
        String url = renderContext.b().b(source);
        // May be null when neither style nor attributes give a width or a height.
        m00.h_2 size = sizeResolver.resolveSize(tag.b());

        m00.g_2.a.e(props, url);
        m00.g_2.c.e(props, size);
        m00.g_2.b.e(props, false);

        return spanFactory.a(renderContext, props);
    }

    interface ImageSizeResolver {

        m00.h_2 resolveSize(Map<String, String> attributes);
    }
}
