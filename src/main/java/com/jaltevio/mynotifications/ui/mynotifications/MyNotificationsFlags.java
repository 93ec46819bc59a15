/*
 * Reports whether My Notifications is enabled; the check always returns true.
 */
package com.jaltevio.mynotifications.ui.mynotifications;

public final class MyNotificationsFlags {
    public static boolean isMyNotificationsEnabled() {
        return true;
    }
}
