/*
 * Stand-in for org.prebid.mobile.addendum.PbFindSizeError (Prebid Mobile SDK).
 */
package org.prebid.mobile.addendum;

public final class PbFindSizeError {
    public static final int NO_WEB_VIEW = 3;

    private final int code;
    private final String description;

    public PbFindSizeError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() { return code; }

    public String getDescription() { return description; }

    @Override public String toString() { return "PbFindSizeError(" + code + ", " + description + ")"; }
}
