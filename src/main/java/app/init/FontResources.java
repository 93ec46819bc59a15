/*
 * Holds integer ids for font faces, one public static field per family and weight, with no
 * methods. Lacking final, the fields are not compile-time constants, so reads are not inlined and
 * any class can reassign an id at runtime.
 */
package app.init;

public final class FontResources {
    public static int cardo_bold = 0x7f090003;

    public static int cardo_italic = 0x7f090004;

    public static int cardo_regular = 0x7f090005;

    public static int fields_display = 0x7f090006;

    public static int interstate = 0x7f090007;

    public static int libre_franklin_bold = 0x7f090008;

    public static int libre_franklin_medium = 0x7f090009;

    public static int libre_franklin_regular = 0x7f09000a;

    /**
     * Ids rise with declaration order but skip values, here from 0x7f09000a to 0x7f09000c, so one
     * font's id can't be derived by adding one to its neighbour's.
     */
    public static int open_sans = 0x7f09000c;

    public static int open_sans_bold = 0x7f09000d;

    public static int open_sans_condensed_bold = 0x7f09000e;

    public static int open_sans_condensed_extra_bold = 0x7f09000f;

    public static int open_sans_condensed_light = 0x7f090010;

    public static int open_sans_condensed_medium = 0x7f090011;

    public static int open_sans_condensed_semi_bold = 0x7f090012;

    public static int open_sans_extra_bold = 0x7f090013;

    public static int open_sans_italic = 0x7f090014;

    public static int open_sans_light = 0x7f090015;

    public static int open_sans_medium = 0x7f090016;

    public static int open_sans_semi_bold = 0x7f090017;

    public static int poppins_black = 0x7f090019;

    public static int poppins_bold = 0x7f09001a;

    public static int poppins_extra_bold = 0x7f09001b;

    public static int poppins_light = 0x7f09001c;

    public static int poppins_medium = 0x7f09001d;

    public static int poppins_regular = 0x7f09001e;

    public static int poppins_regular_italic = 0x7f09001f;

    /**
     * Another gap: after poppins_regular_italic at 0x7f09001f the next id is 0x7f09002c, leaving
     * twelve values unused by this class.
     */
    public static int roboto_extra_bold = 0x7f09002c;

    public static int roboto_medium = 0x7f09002d;

    /**
     * The roboto fields also skip 0x7f09002e between their medium and regular entries.
     */
    public static int roboto_regular = 0x7f09002f;

    public static int signika_negative_bold = 0x7f090031;

    public static int signika_negative_light = 0x7f090032;

    public static int ubuntu_bold = 0x7f090033;

    public static int ubuntu_bold_italic = 0x7f090034;

    public static int ubuntu_italic = 0x7f090035;

    public static int ubuntu_light = 0x7f090036;

    public static int ubuntu_light_italic = 0x7f090037;

    public static int ubuntu_medium = 0x7f090038;

    public static int ubuntu_medium_italic = 0x7f090039;

    public static int ubuntu_regular = 0x7f09003a;

    public static int unica = 0x7f09003b;
}
