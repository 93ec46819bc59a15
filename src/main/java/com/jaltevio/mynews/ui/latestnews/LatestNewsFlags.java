/*
 * Reports whether latest news is enabled; the check always returns true.
 */
package com.jaltevio.mynews.ui.latestnews;

public final class LatestNewsFlags {
    public static boolean isLatestNewsEnabled() {
        return true;
    }
}
