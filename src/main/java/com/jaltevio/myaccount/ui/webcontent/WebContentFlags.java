/*
 * Reports whether web content is enabled; the check always returns true.
 */
package com.jaltevio.myaccount.ui.webcontent;

public final class WebContentFlags {
    public static boolean isWebContentEnabled() {
        return true;
    }
}
