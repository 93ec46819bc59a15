/*
 * Reports a fixed setting: isEnabled returns true on every call.
 */
package com.jaltevio.article.ui.wrapper;

public final class ArticleWrapperFlags {
    public static boolean isEnabled() {
        return true;
    }
}
