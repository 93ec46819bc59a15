/*
 * Reports whether the message center is enabled; the check always returns true.
 */
package com.jaltevio.mynotifications.ui.messagecenter;

public final class MessageCenterFlags {
    public static boolean isMessageCenterEnabled() {
        return true;
    }
}
