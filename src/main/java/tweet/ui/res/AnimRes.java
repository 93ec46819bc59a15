/*
 * Two animation ids held in public static, non-final ints whose values are one apart.
 */
package tweet.ui.res;

/**
 * Animation resource ids.
 */
public final class AnimRes {

    public static int tw__accelerate_cubic = 2130772025;

    public static int tw__slide_out = 2130772026;
}
