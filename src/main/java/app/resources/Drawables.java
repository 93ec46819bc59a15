/*
 * Maps each drawable name the app uses to an int resource id. Like the other resource classes
 * here, it holds only public static int fields, with no methods and no state beyond the values.
 * The fields are not final, so they are not compile-time constants and cannot be used as switch
 * case labels. All values lie between 2131230902 and 2131232010. Related images are separate
 * fields with no lookup between them, so choosing a variant, such as a premium or regional form of
 * an icon, means naming that field directly.
 */
package app.resources;

// Drawable resource ids.
public final class Drawables {
    /**
     * The shape_ fields are ids of separate drawables. Two that look alike by name still have
     * distinct ids, for example shape_rounded_dialog is 2131231918 and
     * shape_dialog_rounded_corners_background is 2131231895.
     */
    public static int shape_round_corners_rectangle = 2131231910;
    public static int shape_primary = 2131231908;
    public static int ic_handshake = 2131231263;
    public static int shape_top_round_background = 2131231927;
    public static int shape_simple_dialog_background = 2131231922;
    public static int ic_check_circle = 2131231166;
    public static int ic_reading = 2131231565;
    public static int ic_light_dark = 2131231348;
    public static int ic_whatsapp = 2131231630;
    public static int ic_splash_foreground = 2131231577;
    public static int ic_app_logo_no_background = 2131231105;
    public static int ic_apple = 2131231106;
    /**
     * The three ic_arrow_back_ variants and ic_back_arrow further down are four distinct ids, and
     * none stands in for another.
     */
    public static int ic_arrow_back_article = 2131231108;
    public static int ic_arrow_back_primary = 2131231111;
    public static int ic_arrow_back_white = 2131231112;
    public static int ic_arrow_right = 2131231115;
    public static int ic_article_notifications_placement = 2131231117;
    public static int ic_article_play = 2131231121;
    public static int ic_article_primary_tag_placement = 2131231122;
    public static int ic_article_whatsapp_placement = 2131231127;
    /**
     * The six ic_auth_ ids are consecutive, from 2131231133 to 2131231138.
     */
    public static int ic_auth_comment = 2131231133;
    public static int ic_auth_free_articles = 2131231134;
    public static int ic_auth_my_news = 2131231135;
    public static int ic_auth_premium = 2131231136;
    public static int ic_auth_saved_article = 2131231137;
    public static int ic_auth_share_subscription = 2131231138;
    public static int ic_back_arrow = 2131231139;
    public static int ic_breaking = 2131231157;
    public static int ic_clear_email = 2131231170;
    public static int ic_close = 2131231172;
    public static int ic_close_circle = 2131231173;
    public static int ic_edit = 2131231190;
    public static int ic_exclusive = 2131231218;
    public static int ic_expand = 2131231219;
    public static int ic_fab_delete = 2131231222;
    public static int ic_gear = 2131231228;
    public static int ic_google = 2131231230;
    public static int ic_header_personalise = 2131231280;
    public static int ic_header_saved_articles = 2131231298;
    public static int ic_hexagon_filled = 2131231303;
    public static int ic_hexagon_outline = 2131231304;
    /**
     * The five ic_ifp_ ids are spaced four apart, from 2131231305 to 2131231321, so an id here
     * cannot be reached by adding one to its neighbour.
     */
    public static int ic_ifp_push_notifications = 2131231305;
    public static int ic_ifp_register_commenting = 2131231309;
    public static int ic_ifp_register_personalise = 2131231313;
    public static int ic_ifp_register_save_articles = 2131231317;
    public static int ic_ifp_subscription = 2131231321;
    public static int ic_lock = 2131231349;
    public static int ic_marketing_consent = 2131231354;
    public static int ic_menu = 2131231361;
    public static int ic_opinion_premium = 2131231530;
    public static int ic_paywall_subscription = 2131231534;
    public static int ic_play = 2131231539;
    public static int ic_plus = 2131231541;
    public static int ic_premium = 2131231550;
    public static int ic_profile_default_avatar = 2131231558;
    public static int ic_read = 2131231564;
    public static int ic_small_add = 2131231575;
    public static int ic_small_check = 2131231576;
    public static int ic_star = 2131231582;
    public static int shape_horizontal_border_background = 2131231902;
    public static int shape_rounded_primary_layer_fill = 2131231920;
    public static int shape_rounded_premium_muted_foreground = 2131231919;
    public static int ic_premium_header = 2131231551;
    public static int ic_topic_arrow = 2131231599;
    public static int view_horizontal_decorative_two_muted_gradient_background = 2131232004;
    public static int view_vertical_decorative_two_muted_gradient_background = 2131232010;
    public static int article_media_share_btn_bg = 2131230902;
    public static int shape_rounded_decorative_five_muted_foreground = 2131231916;
    public static int shape_rounded_decorative_five_layer_fill = 2131231915;
    public static int ic_star_large = 2131231583;
    /**
     * default_dot and selected_dot are far apart, at 2131230995 and 2131231881, so switching a
     * dot's look means assigning the other field.
     */
    public static int default_dot = 2131230995;
    public static int selected_dot = 2131231881;
    public static int ic_opinion = 2131231529;
    /**
     * The ic_value_ icons come in a base form plus football, national and regional variants. Each
     * base name and its three variants take four consecutive ids, for example personalise
     * 2131231607 through regional 2131231610. unlimited_articles is the exception, with only the
     * base id 2131231619.
     */
    public static int ic_value_unlimited_articles = 2131231619;
    public static int ic_value_personalise = 2131231607;
    public static int ic_value_saved_articles = 2131231611;
    public static int ic_value_share_subscription = 2131231615;
    public static int ic_value_comment = 2131231603;
    public static int ic_value_personalise_football = 2131231608;
    public static int ic_value_saved_articles_football = 2131231612;
    public static int ic_value_share_subscription_football = 2131231616;
    public static int ic_value_comment_football = 2131231604;
    public static int ic_value_personalise_national = 2131231609;
    public static int ic_value_saved_articles_national = 2131231613;
    public static int ic_value_share_subscription_national = 2131231617;
    public static int ic_value_comment_national = 2131231605;
    public static int ic_value_personalise_regional = 2131231610;
    public static int ic_value_saved_articles_regional = 2131231614;
    public static int ic_value_share_subscription_regional = 2131231618;
    public static int ic_value_comment_regional = 2131231606;
    /**
     * The header variants follow the same pattern. Personalise runs from 2131231280 to 2131231283
     * and saved_articles from 2131231298 to 2131231301, each being the base id declared earlier
     * followed by its football, national and regional forms.
     */
    public static int ic_header_personalise_football = 2131231281;
    public static int ic_header_personalise_national = 2131231282;
    public static int ic_header_personalise_regional = 2131231283;
    public static int ic_header_saved_articles_football = 2131231299;
    public static int ic_header_saved_articles_national = 2131231300;
    public static int ic_header_saved_articles_regional = 2131231301;
    public static int ic_subscription = 2131231586;
    public static int ic_settings_premium = 2131231573;
    public static int ic_premium_on_brand_layer = 2131231552;
    public static int ic_premium_tab_header_logo = 2131231553;
    public static int ic_premium_tab_header_logo_placeholder = 2131231554;
    public static int ic_teaser_premium = 2131231592;
    public static int ic_header_podcast = 2131231284;
    public static int shape_rounded_dialog = 2131231918;
    public static int placeholder_surface_fill = 2131231823;
    public static int ic_general_error_web = 2131231229;
    public static int shape_top_round_with_border_background = 2131231928;
    public static int shape_dialog_rounded_corners_background = 2131231895;
    public static int ic_tapatag = 2131231589;
    public static int shape_article_index_filled_circle_background = 2131231891;
    public static int shape_article_index_circle_background = 2131231890;
    public static int selector_google = 2131231884;
    public static int selector_apple = 2131231882;
    public static int shape_email_input_background = 2131231900;
    public static int tab_selector = 2131231934;
    public static int snowflake = 2131231929;
    public static int shape_rounded_color_premium_muted_foreground = 2131231912;
    public static int shape_rounded_decorative_three_layer_fill = 2131231917;
    public static int shape_rounded_color_over_on_primary_only = 2131231911;
    public static int shape_premium_rectangle_with_border = 2131231907;
    public static int shape_premium_circle_with_border = 2131231906;
    public static int ic_iha_premium = 2131231325;
    /**
     * The launcher images form one run: background 2131231336, premium background 2131231337, then
     * foreground 2131231339, the plain alt 2131231340, and alt_1 to alt_6 at 2131231341 to
     * 2131231346.
     */
    public static int ic_launcher_background = 2131231336;
    public static int ic_launcher_background_premium = 2131231337;
    public static int ic_launcher_foreground = 2131231339;
    public static int ic_launcher_foreground_alt = 2131231340;
    public static int ic_launcher_foreground_alt_1 = 2131231341;
    public static int ic_launcher_foreground_alt_2 = 2131231342;
    public static int ic_launcher_foreground_alt_3 = 2131231343;
    public static int ic_launcher_foreground_alt_4 = 2131231344;
    public static int ic_launcher_foreground_alt_5 = 2131231345;
    public static int ic_launcher_foreground_alt_6 = 2131231346;
    public static int ic_recycle_bin = 2131231566;
    /**
     * ic_teaser_arrow, 2131231590, sits between ic_tapatag and ic_teaser_premium in id order even
     * though it is declared last.
     */
    public static int ic_teaser_arrow = 2131231590;
}
