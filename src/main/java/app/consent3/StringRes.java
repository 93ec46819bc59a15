/*
 * Maps each text entry name to an int identifier through public static fields that callers read by
 * name, such as StringRes.sign_in. The fields are not final, so they are not compile-time
 * constants: every read fetches the current value at run time, the fields cannot be switch case
 * labels, and an assignment from any class changes what every later reader sees. Values rise with
 * the alphabetical order of the names but skip numbers in many places, so no field's value can be
 * worked out from its neighbour's. The range 2132017179 to 2132018901 overlaps none of the other
 * classes here.
 */
package app.consent3;

/**
 * Final with no declared constructor, so it gets the implicit public no-argument constructor and
 * cannot be subclassed; an instance would hold no state, because every member is static.
 */
public final class StringRes {
  /**
   * The lowest value in the class; each later field holds a larger value than the field declared
   * above it.
   */
  public static int accessibility = 2132017179;
  public static int accessibility_description = 2132017180;
  public static int account = 2132017181;
  public static int action_ok = 2132017182;
  /**
   * Gap example: action_ok above is 2132017182 and this field is 2132017186, so adding 1 to one
   * identifier does not reach the next declared field.
   */
  public static int add_display_name = 2132017186;
  public static int ai_notice = 2132017191;
  public static int ai_notice_description = 2132017192;
  /**
   * This name and its _or_web variant below are adjacent numbers, 2132017193 and 2132017194.
   */
  public static int already_premium_on_ios = 2132017193;
  public static int already_premium_on_ios_or_web = 2132017194;
  public static int already_premium_question = 2132017195;
  public static int already_verified_account = 2132017196;
  public static int analytics = 2132017200;
  /**
   * A name and its _description variant are not always one apart: analytics is 2132017200 and this
   * field is 2132017203, while accessibility and accessibility_description above differ by exactly
   * 1.
   */
  public static int analytics_description = 2132017203;
  public static int app_details = 2132017209;
  public static int app_details_description = 2132017210;
  public static int app_icon = 2132017211;
  public static int app_icon_description = 2132017212;
  public static int app_icons_dialog_button_text = 2132017213;
  public static int app_icons_dialog_message = 2132017214;
  public static int app_icons_dialog_title = 2132017215;
  public static int app_icons_screen_description = 2132017216;
  public static int app_icons_screen_footer = 2132017217;
  public static int app_icons_screen_title = 2132017218;
  public static int app_theme = 2132017221;
  public static int app_theme_description = 2132017222;
  public static int app_updates_description = 2132017223;
  public static int app_version = 2132017224;
  public static int article_catalogue = 2132017236;
  /**
   * The sequence jumps from 2132017236 on the line above to 2132017294 here, the widest step so
   * far in the class.
   */
  public static int awaiting_account_verification = 2132017294;
  public static int become_member = 2132017296;
  public static int become_member_description = 2132017297;
  public static int branch = 2132017303;
  public static int checking_3dots = 2132017380;
  public static int dark_mode = 2132017431;
  public static int dark_mode_description = 2132017432;
  public static int data_privacy = 2132017433;
  public static int data_privacy_description = 2132017434;
  /**
   * Sits exactly 1 above data_privacy_description, because a name with the _link suffix sorts
   * directly after the same name without it.
   */
  public static int data_privacy_description_link = 2132017435;
  public static int delete_account = 2132017445;
  public static int delete_account_description = 2132017448;
  public static int delete_account_description_note = 2132017449;
  public static int delete_account_description_note_details = 2132017450;
  public static int delete_account_error = 2132017451;
  public static int delete_account_warning = 2132017454;
  public static int deleting_account_3dots = 2132017459;
  /**
   * From here down to device_settings the 18 fields hold the consecutive values 2132017461 to
   * 2132017478, so this run, unlike most of the class, has no gaps.
   */
  public static int dev_mode = 2132017461;
  public static int dev_options = 2132017462;
  public static int developer_address_hint = 2132017463;
  public static int developer_dialog_add_button = 2132017464;
  public static int developer_dialog_cancel_button = 2132017465;
  public static int developer_option_url_added = 2132017466;
  public static int developer_option_url_exist = 2132017467;
  public static int developer_option_url_invalid = 2132017468;
  public static int developer_options = 2132017469;
  public static int developer_options_db_health_could_not_refresh = 2132017470;
  public static int developer_options_db_health_refreshed = 2132017471;
  public static int developer_options_db_health_title = 2132017472;
  public static int developer_options_share_channel_id_title = 2132017473;
  public static int developer_options_title = 2132017474;
  public static int developer_title_hint = 2132017475;
  public static int developer_tools = 2132017476;
  public static int developer_tools_description = 2132017477;
  public static int device_settings = 2132017478;
  public static int dismiss = 2132017484;
  /**
   * The nine display_name fields from here hold consecutive values 2132017485 to 2132017493;
   * edit_details below then skips one value to 2132017495.
   */
  public static int display_name_edit_clear_trailing_description = 2132017485;
  public static int display_name_not_set = 2132017486;
  public static int display_name_required_for_commenting = 2132017487;
  public static int display_name_save_changes = 2132017488;
  public static int display_name_saving_changes = 2132017489;
  public static int display_name_star = 2132017490;
  public static int display_name_two_dots = 2132017491;
  public static int display_name_update = 2132017492;
  public static int display_name_update_success = 2132017493;
  public static int edit_details = 2132017495;
  public static int email_app_subject = 2132017497;
  public static int email_commenting_subject = 2132017499;
  public static int email_content = 2132017500;
  /**
   * The twelve feedback fields from here run without a gap from 2132017677 to 2132017688, after a
   * jump of 177 from the 2132017500 held by email_content.
   */
  public static int feedback = 2132017677;
  public static int feedback_app_feedback = 2132017678;
  public static int feedback_app_feedback_description = 2132017679;
  public static int feedback_commenting_description = 2132017680;
  public static int feedback_commenting_rules = 2132017681;
  public static int feedback_commenting_title = 2132017682;
  public static int feedback_description = 2132017683;
  public static int feedback_editorial_description = 2132017684;
  public static int feedback_editorial_title = 2132017685;
  public static int feedback_email_app_team = 2132017686;
  public static int feedback_email_commenting_team = 2132017687;
  public static int feedback_email_editorial = 2132017688;
  public static int gdpr = 2132017712;
  public static int gdpr_description = 2132017713;
  public static int general = 2132017714;
  /**
   * This name sorts after general and before light_mode, so its value 2132017815 lies between
   * theirs rather than near the developer fields above.
   */
  public static int legacy_developer_tools = 2132017815;
  public static int legacy_developer_tools_description = 2132017816;
  public static int light_mode = 2132017822;
  public static int light_mode_description = 2132017823;
  public static int logout_dialog_action_button_text = 2132017846;
  public static int logout_dialog_description = 2132017847;
  public static int logout_dialog_dismiss_button_text = 2132017848;
  public static int logout_dialog_title = 2132017849;
  public static int manage_external_membership = 2132017929;
  public static int manage_membership = 2132017930;
  public static int manage_settings = 2132017931;
  public static int more_info = 2132017992;
  /**
   * Values step from 2132017992 on more_info to 2132018094 here, a gap of 102 between neighbours
   * in name order.
   */
  public static int my_comments = 2132018094;
  public static int my_comments_description = 2132018095;
  public static int my_details = 2132018096;
  public static int my_newsletters = 2132018098;
  public static int my_newsletters_description = 2132018099;
  public static int my_notifications = 2132018100;
  public static int my_notifications_description = 2132018101;
  public static int my_privacy = 2132018104;
  public static int my_privacy_gdpr_description = 2132018105;
  public static int my_privacy_non_gdpr_description = 2132018106;
  public static int my_reading_history = 2132018107;
  public static int my_reading_history_description = 2132018108;
  /**
   * The 28 myaccount_ fields from here to myaccount_version hold consecutive values 2132018109 to
   * 2132018136, ordered by name within the prefix.
   */
  public static int myaccount_ai_notice = 2132018109;
  public static int myaccount_api_endpoint = 2132018110;
  public static int myaccount_dark_mode = 2132018111;
  public static int myaccount_developer_options = 2132018112;
  public static int myaccount_developer_options_notifications = 2132018113;
  public static int myaccount_extras = 2132018114;
  public static int myaccount_feedback = 2132018115;
  public static int myaccount_login = 2132018116;
  public static int myaccount_logout = 2132018117;
  public static int myaccount_my_comments = 2132018118;
  public static int myaccount_my_details = 2132018119;
  public static int myaccount_my_notifications = 2132018120;
  public static int myaccount_my_privacy = 2132018121;
  public static int myaccount_my_reading_history = 2132018122;
  public static int myaccount_notifications = 2132018123;
  public static int myaccount_preferences = 2132018124;
  public static int myaccount_privacy_policy = 2132018125;
  public static int myaccount_share_this_app = 2132018126;
  public static int myaccount_sso_already_verified = 2132018127;
  public static int myaccount_sso_avatar_content_desc = 2132018128;
  public static int myaccount_sso_awaiting = 2132018129;
  public static int myaccount_sso_login_or_register = 2132018130;
  public static int myaccount_sso_more_info = 2132018131;
  public static int myaccount_sso_not_logged_label = 2132018132;
  public static int myaccount_terms = 2132018133;
  public static int myaccount_toolbar_title = 2132018134;
  public static int myaccount_user_options = 2132018135;
  public static int myaccount_version = 2132018136;
  /**
   * From here through no_cancel the twelve fields run consecutively from 2132018161 to 2132018172,
   * so the newsletters_ fields and the two no_ fields form one unbroken block.
   */
  public static int newsletters_button_login_text = 2132018161;
  public static int newsletters_button_text = 2132018162;
  public static int newsletters_caption = 2132018163;
  public static int newsletters_content_description = 2132018164;
  public static int newsletters_content_subtitle = 2132018165;
  public static int newsletters_content_title = 2132018166;
  public static int newsletters_footer_description = 2132018167;
  public static int newsletters_footer_title = 2132018168;
  public static int newsletters_header_description = 2132018169;
  public static int newsletters_header_title = 2132018170;
  public static int no_active_subscription_found = 2132018171;
  public static int no_cancel = 2132018172;
  public static int open_app_in_store = 2132018206;
  public static int other_apps = 2132018207;
  public static int other_apps_description = 2132018208;
  /**
   * Holds 2132018210, skipping 2132018209 after other_apps_description at 2132018208.
   */
  public static int password_change = 2132018210;
  public static int password_change_description = 2132018211;
  public static int play_store_terms = 2132018249;
  public static int premium = 2132018261;
  public static int privacy_policy = 2132018305;
  public static int privacy_policy_description = 2132018306;
  public static int push_notifications = 2132018310;
  public static int push_notifications_description = 2132018311;
  public static int rate_this_app = 2132018329;
  public static int rate_this_app_description = 2132018330;
  public static int reset_password = 2132018355;
  public static int respond_to_system = 2132018356;
  public static int respond_to_system_description = 2132018357;
  public static int restore_subscription = 2132018358;
  public static int restore_subscription_description = 2132018359;
  public static int settings = 2132018401;
  /**
   * The settings_ run has one hole: settings_already_subscribed is 2132018405 and
   * settings_premium_manage is 2132018407, and no field here holds 2132018406.
   */
  public static int settings_already_premium_desc = 2132018402;
  public static int settings_already_premium_desc_with_web = 2132018403;
  public static int settings_already_premium_text = 2132018404;
  public static int settings_already_subscribed = 2132018405;
  public static int settings_premium_manage = 2132018407;
  public static int settings_premium_member_text = 2132018408;
  public static int settings_premium_text = 2132018409;
  public static int settings_premium_use_premium = 2132018410;
  /**
   * The four settings_premium_use_premium_desc variants differ only by suffix and hold 2132018411
   * to 2132018414 in name order, so the _after_login_with_web variant (2132018413) comes before
   * the plain _with_web variant (2132018414).
   */
  public static int settings_premium_use_premium_desc = 2132018411;
  public static int settings_premium_use_premium_desc_after_login = 2132018412;
  public static int settings_premium_use_premium_desc_after_login_with_web = 2132018413;
  public static int settings_premium_use_premium_desc_with_web = 2132018414;
  public static int share_app_text = 2132018416;
  public static int share_this_app = 2132018420;
  public static int share_this_app_description = 2132018421;
  public static int show_me_what_i_get = 2132018423;
  public static int sign_in = 2132018426;
  public static int sign_in_description = 2132018427;
  public static int sign_in_or_register = 2132018428;
  public static int sign_out = 2132018429;
  /**
   * This field and its description hold the consecutive values 2132018446 and 2132018447, 17 above
   * sign_out at 2132018429.
   */
  public static int snow_effect = 2132018446;
  public static int snow_effect_description = 2132018447;
  public static int subscribe = 2132018517;
  /**
   * The subscription_ fields are spread out: 2132018522, 2132018528, then 2132018545 to
   * 2132018547, then 2132018571 and 2132018572, so they cannot be reached by adding offsets to
   * subscription_active.
   */
  public static int subscription_active = 2132018522;
  public static int subscription_check = 2132018528;
  public static int subscription_restore_billing_unavailable_error = 2132018545;
  public static int subscription_restore_error = 2132018546;
  public static int subscription_restored = 2132018547;
  public static int subscription_type_annual = 2132018571;
  public static int subscription_type_monthly = 2132018572;
  public static int teasers_catalogue = 2132018590;
  /**
   * From here through the last terms_policy_title_ field the seven values run unbroken from
   * 2132018592 to 2132018598.
   */
  public static int terms_and_conditions = 2132018592;
  public static int terms_and_conditions_description = 2132018593;
  public static int terms_policy_title_ai_notice = 2132018594;
  public static int terms_policy_title_edditorial_feedback = 2132018595;
  public static int terms_policy_title_house_rules = 2132018596;
  public static int terms_policy_title_privacy_policy = 2132018597;
  public static int terms_policy_title_terms_conditions = 2132018598;
  /**
   * The six theme_picker_ fields run consecutively from 2132018604 to 2132018609.
   */
  public static int theme_picker_cancel_btn = 2132018604;
  public static int theme_picker_dark = 2132018605;
  public static int theme_picker_light = 2132018606;
  public static int theme_picker_set_by_battery = 2132018607;
  public static int theme_picker_system_default = 2132018608;
  public static int theme_picker_title = 2132018609;
  public static int trinity_mirror_activity_profile_title = 2132018634;
  /**
   * The eight profile fields from here run without a gap from 2132018673 to 2132018680, while the
   * field above sits apart at 2132018634.
   */
  public static int trinity_mirror_profile_button_reset = 2132018673;
  public static int trinity_mirror_profile_content_desc_apple = 2132018674;
  public static int trinity_mirror_profile_content_desc_email = 2132018675;
  public static int trinity_mirror_profile_content_desc_facebook = 2132018676;
  public static int trinity_mirror_profile_content_desc_gmail = 2132018677;
  public static int trinity_mirror_profile_content_desc_twitter = 2132018678;
  public static int trinity_mirror_profile_delete_account = 2132018679;
  public static int trinity_mirror_profile_delete_account_button = 2132018680;
  /**
   * After a jump to 2132018866 the remaining values are sparse, and view_subscription at
   * 2132018901 is the highest in the class.
   */
  public static int update_check = 2132018866;
  public static int update_check_no_update_available = 2132018867;
  public static int use_premium_on_ios_and_web_description = 2132018872;
  public static int use_premium_on_ios_description = 2132018873;
  public static int use_premium_on_other_platforms = 2132018874;
  public static int view_apps = 2132018898;
  public static int view_or_update_subscription = 2132018900;
  public static int view_subscription = 2132018901;
}
