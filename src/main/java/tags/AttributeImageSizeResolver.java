/*
 * Works out an image's width and height from an img tag's attributes. It reads the width and
 * height declarations in the inline style first. For whichever dimension is still missing, it
 * falls back to the plain width and height attributes. Each value is split into a number and an
 * optional unit by parseSize.
 */
package tags;

import android.text.TextUtils;

import java.util.Map;
import io.noties.markwon.html.CssInlineStyleParser;
import io.noties.markwon.html.CssProperty;
import io.noties.markwon.image.ImageSize;

class AttributeImageSizeResolver implements ImageTagHandler.ImageSizeResolver {

    private final CssInlineStyleParser styleParser;

    AttributeImageSizeResolver(CssInlineStyleParser styleParser) {
        this.styleParser = styleParser;
    }

    @Override
    public ImageSize resolveSize(Map<String, String> attributes) {
        ImageSize.Dimension width = null;
        ImageSize.Dimension height = null;

        String style = attributes.get("style");
        if (!TextUtils.isEmpty(style)) {
            for (CssProperty declaration : styleParser.parse(style)) {
                String property = declaration.key();
                if ("width".equals(property)) {
                    width = parseSize(declaration.value());
                } else if ("height".equals(property)) {
                    height = parseSize(declaration.value());
                }

                // Scanning stops once both dimensions are found, so any later width or height
                // declarations are ignored. Until then, a later declaration overwrites an earlier
                // one.
                if (width != null && height != null) {
                    break;
                }
            }
        }

        if (width != null && height != null) {
            return new ImageSize(width, height);
        }

        // Each missing dimension falls back to its own attribute, so a style width can combine
        // with an attribute height.
        if (width == null) {
            width = parseSize(attributes.get("width"));
        }
        if (height == null) {
            height = parseSize(attributes.get("height"));
        }

        // The result may have one null dimension. For example, a style of width:100px with no
        // height anywhere gives ImageSize(100 px, null). Null comes back only when neither
        // dimension is found.
        if (width == null && height == null) {
            return null;
        } else {
            return new ImageSize(width, height);
        }
    }

    // Splits a value such as "100px" into its number and trailing unit.
    ImageSize.Dimension parseSize(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }

        final int length = s.length();

        // Scans from the end for the last digit. Everything up to and including it is the number
        // and the rest is the unit. For example, "12.5em" gives 12.5 with "em", and "40" gives 40
        // with null units.
        for (int i = length - 1; i > -1; i--) {
            char c = s.charAt(i);
            if (Character.isDigit(c)) {
                try {
                    float value = Float.parseFloat(s.substring(0, i + 1));
                    String units = i == length - 1 ? null : s.substring(i + 1, length);
                    return new ImageSize.Dimension(value, units);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }

        // Reached when the string has no digit at all, such as "auto".
        return null;
    }
}
