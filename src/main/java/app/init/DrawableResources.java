/*
 * Holds integer ids for drawable images, one public static field per image, with no methods or
 * other logic. The fields are not final, so they are not compile-time constants: they can't be
 * switch case labels, reads are not inlined into calling code, and any class can reassign one at
 * runtime.
 */
package app.init;

public final class DrawableResources {
    public static int ic_app_logo = 0x7f080180;

    public static int ic_app_logo_no_background = 0x7f080181;

    public static int ic_bottom_nav_premium_off = 0x7f0801af;

    public static int ic_bottom_nav_premium_on = 0x7f0801b0;

    public static int ic_launcher_alt_1 = 0x7f080264;

    public static int ic_launcher_default = 0x7f08026a;

    public static int ic_launcher_foreground = 0x7f08026b;

    public static int ic_launcher_foreground_alt = 0x7f08026c;

    public static int ic_launcher_foreground_alt_1 = 0x7f08026d;

    public static int ic_launcher_foreground_alt_2 = 0x7f08026e;

    public static int ic_launcher_foreground_alt_3 = 0x7f08026f;

    public static int ic_launcher_premium = 0x7f080273;

    public static int ic_opinion_premium = 0x7f08032a;

    public static int ic_premium = 0x7f08033e;

    public static int ic_premium_tab_header_logo = 0x7f080341;

    public static int ic_settings_premium = 0x7f080355;

    public static int ic_splash_foreground = 0x7f080359;

    public static int ic_stat_onesignal_default = 0x7f080361;

    /**
     * No two fields in this class share an id value, and the values rise in declaration order from
     * 0x7f080180 to 0x7f0804bd.
     */
    public static int ic_teaser_premium = 0x7f080368;

    public static int notification_status_bar = 0x7f080443;

    public static int premium_tab_header_image = 0x7f08045c;

    public static int subscription_value_prop_first_image = 0x7f0804bb;

    public static int subscription_value_prop_second_image = 0x7f0804bc;

    public static int subscription_value_prop_third_image = 0x7f0804bd;
}
