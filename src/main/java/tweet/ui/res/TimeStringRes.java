/*
 * Three time-unit string ids, consecutive from 2131886092, held in non-final static ints.
 */
package tweet.ui.res;

/**
 * Time string resource ids.
 */
public final class TimeStringRes {

    public static int tw__time_hours = 2131886092;

    public static int tw__time_mins = 2131886093;

    public static int tw__time_secs = 2131886094;
}
