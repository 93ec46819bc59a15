/*
 * Reports whether My News is enabled; the check always returns true.
 */
package com.jaltevio.mynews.ui.root;

public final class MyNewsFlags {
    public static boolean isMyNewsEnabled() {
        return true;
    }
}
