/*
 * Holds integer resource ids for the app's text strings, one public static int per string, so code
 * can pass a field such as StringRes.app_name to a lookup instead of a raw number. The fields are
 * not final, so they are not compile-time constants: they are read at run time, cannot serve as
 * switch case labels or annotation values, and an assignment from any class changes the id every
 * later reader gets. Values rise strictly in declaration order, so no two fields here share an id.
 */
package app.resources;

public final class StringRes {
  /**
   * ad_advertisement (2132017184) and ad_remove_ads (2132017185) are separate ids from
   * native_ad_advertisement and remove_ads further down, so swapping one field for a similarly
   * named one fetches a different string.
   */
  public static int ad_advertisement = 2132017184;

  public static int ad_remove_ads = 2132017185;

  public static int app_name = 2132017219;

  public static int article_detail_time_format = 2132017251;

  public static int button_connection_refresh = 2132017311;

  public static int button_connection_retry = 2132017312;

  public static int button_join = 2132017314;

  public static int button_manage = 2132017315;

  public static int button_skip = 2132017316;

  /**
   * The six ccpa_consent_* fields hold consecutive ids, 2132017370 to 2132017375, and each entry
   * must be looked up by its own field.
   */
  public static int ccpa_consent_form_message = 2132017370;

  public static int ccpa_consent_form_privacy_policy = 2132017371;

  public static int ccpa_consent_form_terms = 2132017372;

  public static int ccpa_consent_form_title = 2132017373;

  public static int ccpa_consent_opt_in = 2132017374;

  public static int ccpa_consent_opt_out = 2132017375;

  public static int default_dialog_button_text = 2132017436;

  /**
   * Each entitlement subtitle has an _alt twin whose id is one higher, e.g.
   * entitlement_subtitle_ad_free is 2132017507 and entitlement_subtitle_ad_free_alt is 2132017508;
   * they are distinct entries, so picking the _alt field selects a different string.
   */
  public static int entitlement_subtitle_account_linking = 2132017506;

  public static int entitlement_subtitle_ad_free = 2132017507;

  public static int entitlement_subtitle_ad_free_alt = 2132017508;

  public static int entitlement_subtitle_app_icons = 2132017509;

  public static int entitlement_subtitle_exclusive_offers = 2132017510;

  public static int entitlement_subtitle_exclusive_offers_alt = 2132017511;

  public static int entitlement_subtitle_men_edit = 2132017512;

  public static int entitlement_subtitle_men_edit_alt = 2132017513;

  public static int entitlement_subtitle_news_digest = 2132017514;

  public static int entitlement_subtitle_news_digest_alt = 2132017515;

  public static int entitlement_subtitle_puzzles = 2132017516;

  public static int entitlement_subtitle_puzzles_alt = 2132017517;

  public static int entitlement_subtitle_text_to_speech = 2132017518;

  public static int entitlement_subtitle_text_to_speech_alt = 2132017519;

  public static int entitlement_subtitle_unlimited_access = 2132017520;

  public static int entitlement_subtitle_unlimited_access_alt = 2132017521;

  /**
   * Titles repeat the base/_alt pairing from 2132017522 to 2132017538, but
   * entitlement_title_ad_lite_alt sits between the ad_free and app_icons titles with no matching
   * subtitle field, so the gap between a subtitle and its title is 16 for ad_free (2132017507 to
   * 2132017523) and 17 for app_icons (2132017509 to 2132017526); a title id cannot be computed
   * from a subtitle id by a fixed offset.
   */
  public static int entitlement_title_account_linking = 2132017522;

  public static int entitlement_title_ad_free = 2132017523;

  public static int entitlement_title_ad_free_alt = 2132017524;

  public static int entitlement_title_ad_lite_alt = 2132017525;

  public static int entitlement_title_app_icons = 2132017526;

  public static int entitlement_title_exclusive_offers = 2132017527;

  public static int entitlement_title_exclusive_offers_alt = 2132017528;

  public static int entitlement_title_men_edit = 2132017529;

  public static int entitlement_title_men_edit_alt = 2132017530;

  public static int entitlement_title_news_digest = 2132017531;

  public static int entitlement_title_news_digest_alt = 2132017532;

  public static int entitlement_title_puzzles = 2132017533;

  public static int entitlement_title_puzzles_alt = 2132017534;

  public static int entitlement_title_text_to_speech = 2132017535;

  public static int entitlement_title_text_to_speech_alt = 2132017536;

  public static int entitlement_title_unlimited_access = 2132017537;

  public static int entitlement_title_unlimited_access_alt = 2132017538;

  public static int error_article_unavailable_with_retry = 2132017543;

  public static int error_config_description = 2132017545;

  public static int error_no_connection = 2132017569;

  public static int error_no_connection_info_text = 2132017570;

  /**
   * The five error_podcast_* ids run consecutively from 2132017571 to 2132017575, separate from
   * the general error_unknown_* and error_no_connection* entries.
   */
  public static int error_podcast_load_episodes = 2132017571;

  public static int error_podcast_load_podcast = 2132017572;

  public static int error_podcast_no_connection_description_text = 2132017573;

  public static int error_podcast_play_no_connection = 2132017574;

  public static int error_podcast_unknown_description_text = 2132017575;

  public static int error_unknown_description = 2132017579;

  public static int error_unknown_title = 2132017580;

  public static int feature_disc_add_topic_primary_text = 2132017675;

  public static int feature_disc_add_topic_secondary_text = 2132017676;

  public static int followed_tags_menu_edit = 2132017704;

  public static int full_date_time_format = 2132017708;

  public static int hours = 2132017741;

  public static int icons_dynamic_font = 2132017745;

  /**
   * The in_house_ad_* fields pair a heading and a description for each topic, and in each pair the
   * description id is one lower than the heading id, e.g. 2132017771 and 2132017772.
   */
  public static int in_house_ad_my_news_description = 2132017771;

  public static int in_house_ad_my_news_heading = 2132017772;

  public static int in_house_ad_notifications_description = 2132017773;

  public static int in_house_ad_notifications_heading = 2132017774;

  public static int in_house_ad_save_article_description = 2132017775;

  public static int in_house_ad_save_article_heading = 2132017776;

  public static int just_now = 2132017781;

  public static int legal_highlight_privacy = 2132017817;

  public static int legal_highlight_terms = 2132017818;

  public static int legal_warning_terms_conditions = 2132017819;

  public static int loading = 2132017827;

  public static int loading_articles_bottom_text = 2132017828;

  public static int loading_articles_content_desc = 2132017829;

  public static int login_dialog_apple_button_text = 2132017838;

  public static int login_dialog_google_button_text = 2132017841;

  public static int login_dialog_register_text = 2132017843;

  public static int login_dialog_sign_in_text = 2132017844;

  public static int marketing_checkbox_text = 2132017936;

  public static int minutes = 2132017991;

  public static int native_ad_advertisement = 2132018138;

  /**
   * The nine newsletter_dialog_* ids run consecutively from 2132018150 to 2132018158, and
   * newsletter_email_address follows directly at 2132018159.
   */
  public static int newsletter_dialog_button_error_text = 2132018150;

  public static int newsletter_dialog_button_login_required_text = 2132018151;

  public static int newsletter_dialog_button_success_text = 2132018152;

  public static int newsletter_dialog_error_description = 2132018153;

  public static int newsletter_dialog_error_title = 2132018154;

  public static int newsletter_dialog_login_required_description = 2132018155;

  public static int newsletter_dialog_login_required_title = 2132018156;

  public static int newsletter_dialog_success_description = 2132018157;

  public static int newsletter_dialog_success_title = 2132018158;

  public static int newsletter_email_address = 2132018159;

  public static int paywall_date_time_format = 2132018220;

  public static int remove_ads = 2132018347;

  public static int saved_articles_title = 2132018382;

  public static int sections_icon = 2132018397;

  public static int share = 2132018415;

  public static int snackbar_added_item = 2132018434;

  public static int snackbar_author_added = 2132018435;

  public static int snackbar_author_removed = 2132018436;

  public static int snackbar_deleted_item = 2132018439;

  public static int snackbar_topic_added = 2132018443;

  public static int snackbar_topic_removed = 2132018445;

  /**
   * teaserAdvertRemoveAdsButton (2132018583) is yet another id, distinct from ad_remove_ads
   * (2132017185) and remove_ads (2132018347), so the three fields are not interchangeable.
   */
  public static int teaserAdvertRemoveAdsButton = 2132018583;

  public static int teaserAdvertTitle = 2132018584;

  public static int teaserInHouseAdvertCard = 2132018585;

  public static int toolbar_navigation_content_desc = 2132018613;

  public static int trinity_mirror_format_pattern = 2132018664;

  /**
   * web_view_error_message holds the highest id in this class, 2132018907.
   */
  public static int web_view_error_message = 2132018907;
}
