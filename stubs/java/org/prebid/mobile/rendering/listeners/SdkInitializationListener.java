/*
 * Stand-in for org.prebid.mobile.rendering.listeners.SdkInitializationListener (Prebid Mobile SDK).
 */
package org.prebid.mobile.rendering.listeners;

import org.prebid.mobile.api.data.InitializationStatus;

public interface SdkInitializationListener {
    void onInitializationComplete(InitializationStatus status);
}
