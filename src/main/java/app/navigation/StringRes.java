/*
 * Mutable integer identifiers for text entries, grouped by name prefix and listed so values rise
 * in field order. As non-final public statics they are read at run time rather than inlined, and
 * any assignment changes them for all callers. Look each one up by name, because the numbers have
 * gaps between groups and inside the premium group.
 */
package app.navigation;

public final class StringRes {
  /**
   * The twenty express entries hold consecutive values from 2132017640 to 2132017659, with the
   * monthly plan split into plain, prefix and suffix parts and the yearly plan into plain and
   * suffix.
   */
  public static int express_continue_card_button_text = 2132017640;
  public static int express_continue_card_text = 2132017641;
  public static int express_footer_text = 2132017642;
  public static int express_header_button_text = 2132017643;
  public static int express_label_text = 2132017644;
  public static int express_month_offer = 2132017645;
  public static int express_monthly_plan = 2132017646;
  public static int express_monthly_plan_prefix = 2132017647;
  public static int express_monthly_plan_suffix = 2132017648;
  public static int express_premium_tab_subtitle = 2132017649;
  public static int express_premium_tab_title = 2132017650;
  public static int express_subscribe_button_text = 2132017651;
  public static int express_subscribed_thank_you_note = 2132017652;
  public static int express_subscription_intro = 2132017653;
  public static int express_subscription_plan_footer = 2132017654;
  public static int express_thank_you_text = 2132017655;
  public static int express_whats_included_label = 2132017656;
  public static int express_writers_label = 2132017657;
  public static int express_yearly_plan = 2132017658;
  public static int express_yearly_plan_suffix = 2132017659;
  /**
   * login stands alone between the express and premium groups, with no neighbouring value in this
   * class.
   */
  public static int login = 2132017837;
  /**
   * Most premium features come as a title and text pair plus _alt versions of each;
   * premium_ad_lite_title_alt has no plain form and premium_edit_text has no title.
   */
  public static int premium_ad_lite_title_alt = 2132018263;
  public static int premium_adfree_text = 2132018264;
  public static int premium_adfree_text_alt = 2132018265;
  public static int premium_adfree_title = 2132018266;
  public static int premium_adfree_title_alt = 2132018267;
  public static int premium_app_icons_text = 2132018268;
  public static int premium_app_icons_title = 2132018269;
  /**
   * Values jump from 2132018269 to 2132018274 here, so the premium block is not one continuous
   * range.
   */
  public static int premium_digest_text = 2132018274;
  public static int premium_digest_text_alt = 2132018275;
  public static int premium_digest_title = 2132018276;
  public static int premium_digest_title_alt = 2132018277;
  public static int premium_edit_text = 2132018278;
  public static int premium_edit_text_alt = 2132018279;
  public static int premium_label_content = 2132018280;
  public static int premium_label_exclusive_feature = 2132018281;
  public static int premium_listen_text = 2132018282;
  public static int premium_listen_text_alt = 2132018283;
  public static int premium_listen_title = 2132018284;
  public static int premium_listen_title_alt = 2132018285;
  public static int premium_log_in_text = 2132018286;
  public static int premium_logged_in_text = 2132018287;
  public static int premium_offers_text = 2132018288;
  public static int premium_offers_text_alt = 2132018289;
  public static int premium_offers_title = 2132018290;
  public static int premium_offers_title_alt = 2132018291;
  public static int premium_puzzle_text = 2132018292;
  public static int premium_puzzle_text_alt = 2132018293;
  public static int premium_puzzle_title = 2132018294;
  public static int premium_puzzle_title_alt = 2132018295;
  public static int premium_register_text = 2132018296;
  public static int premium_unlimited_text = 2132018297;
  public static int premium_unlimited_text_alt = 2132018298;
  public static int premium_unlimited_title = 2132018299;
  public static int premium_unlimited_title_alt = 2132018300;
  public static int premium_unsubscribed_button = 2132018301;
  public static int premium_unsubscribed_text = 2132018302;
  public static int premium_unsubscribed_title = 2132018303;
  /**
   * The seven puzzle entries run consecutively from 2132018312 to 2132018318, covering header,
   * subscribed and unsubscribed states.
   */
  public static int puzzle_header_text = 2132018312;
  public static int puzzle_header_title = 2132018313;
  public static int puzzle_subscribed_text = 2132018314;
  public static int puzzle_subscribed_title = 2132018315;
  public static int puzzle_unsubscribed_button = 2132018316;
  public static int puzzle_unsubscribed_text = 2132018317;
  public static int puzzle_unsubscribed_title = 2132018318;
  /**
   * register and todays_puzzles sit apart from the groups above and from each other.
   */
  public static int register = 2132018333;
  public static int todays_puzzles = 2132018612;
}
