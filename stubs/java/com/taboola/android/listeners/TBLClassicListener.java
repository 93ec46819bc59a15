/*
 * Stand-in for the Taboola Android SDK's TBLClassicListener (the SDK is not served): told of taps on
 * a unit's items; true lets the SDK open the item itself.
 */
package com.taboola.android.listeners;

public abstract class TBLClassicListener {
    public boolean onItemClick(String placementName, String itemId, String clickUrl, boolean isOrganic,
            String customData) {
        return true;
    }
}
