/*
 * Maps four span-size names, phone and tablet for content and for feature content, to int resource
 * ids that a lookup must resolve.
 */
package app.resources;

// Integer resource ids.
public final class Integers {
    public static int content_phone_span_size = 2131427336;
    public static int content_tablet_span_size = 2131427337;
    public static int feature_content_phone_span_size = 2131427343;
    public static int feature_content_tablet_span_size = 2131427344;
}
