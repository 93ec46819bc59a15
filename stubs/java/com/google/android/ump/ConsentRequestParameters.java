/*
 * Stand-in for com.google.android.ump.ConsentRequestParameters (Google User Messaging Platform,
 * not served): the parameters of a consent update, none of which the app sets.
 */
package com.google.android.ump;

public final class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    /**
     * Offers none of the SDK builder's setters.
     */
    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
