/*
 * Turns an img tag into the span from the Image span factory. getSpan needs a non-empty src and a
 * factory for Image. It then fills ImageProps with the processed destination, the size from the
 * ImageSizeResolver and a false replacement-text-is-link flag, and asks the factory for spans.
 * create wires in an AttributeImageSizeResolver over a new CssInlineStyleParser; the
 * package-private constructor accepts any resolver.
 */
package tags;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.html.CssInlineStyleParser;
import io.noties.markwon.html.HtmlTag;
import io.noties.markwon.image.ImageProps;
import io.noties.markwon.image.ImageSize;
import org.commonmark.node.Image;

public class ImageTagHandler extends SpanTagHandler {

    private final ImageSizeResolver sizeResolver;

    ImageTagHandler(ImageSizeResolver sizeResolver) {

        this.sizeResolver = sizeResolver;
    }

    public static ImageTagHandler create() {
        return new ImageTagHandler(new AttributeImageSizeResolver(CssInlineStyleParser.create()));
    }

    @Override
    public Collection<String> supportedTags() {
        return Collections.singleton("img");
    }

    @Override
    public Object getSpan(MarkwonConfiguration renderContext, RenderProps props, HtmlTag tag) {
        String source = tag.attributes().get("src");
        if (TextUtils.isEmpty(source)) {
            return null;
        }

        SpanFactory spanFactory = renderContext.spansFactory().get(Image.class);
        if (spanFactory == null) {
            return null;
        }

        // The src value goes through the image destination processor, and that result, not the raw attribute,
        // is stored in props.
        String url = renderContext.imageDestinationProcessor().process(source);
        // The size may be null, or have one null dimension, when the attributes give no width or
        // height.
        ImageSize size = sizeResolver.resolveSize(tag.attributes());

        ImageProps.DESTINATION.set(props, url);
        ImageProps.IMAGE_SIZE.set(props, size);
        ImageProps.REPLACEMENT_TEXT_IS_LINK.set(props, false);

        return spanFactory.getSpans(renderContext, props);
    }

    /**
     * Strategy that getSpan uses to read an ImageSize from a tag's attribute map.
     */
    interface ImageSizeResolver {

        ImageSize resolveSize(Map<String, String> attributes);
    }
}
