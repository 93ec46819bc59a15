/*
 * Chains path segments and query parameters onto a Uri.Builder parsed from a string. A null string
 * leaves the builder unset, so each append returns this without effect and build returns null.
 */
package app.config3;

import android.net.Uri;

public class UrlBuilder {
    /**
     * Keeps the string exactly as passed; later appends change only the builder.
     */
    public final String url;
    private Uri.Builder builder;

    public UrlBuilder(String url) {
        this.url = url;
        if (url != null) {
            builder = Uri.parse(url).buildUpon();
        }
    }

    public UrlBuilder appendEncodedPath(String newPath) {
        if (builder != null) {
            builder.appendEncodedPath(newPath);
        }

        return this;
    }

    public UrlBuilder appendPath(String newPath) {
        if (builder != null) {
            builder.appendPath(newPath);
        }

        return this;
    }

    public UrlBuilder appendQueryParameter(String key, String value) {
        if (builder != null) {
            builder.appendQueryParameter(key, value);
        }

        return this;
    }

    public Uri build() {
        return builder == null ? null : builder.build();
    }
}
