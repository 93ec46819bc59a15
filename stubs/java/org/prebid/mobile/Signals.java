/*
 * Stand-in for org.prebid.mobile.Signals (Prebid Mobile SDK): the OpenRTB API frameworks a banner
 * declares (MRAID 3 and OMID 1 are the ones the app names).
 */
package org.prebid.mobile;

public final class Signals {
    private Signals() {}

    public static final class Api {
        public static final Api MRAID_3 = new Api(6);
        public static final Api OMID_1 = new Api(7);

        public final int value;

        private Api(int value) { this.value = value; }
    }
}
