/*
 * Holds string resource ids used by subscription and registration screens as public static ints
 * that are not final, so they are not compile-time constants and cannot be switch case labels.
 * They fall into groups by prefix: a close button label, registration value-proposition titles and
 * subtitles, sub_ messages, subs_error_ messages, and subscription_ texts for packages, periods,
 * newsletter, terms and success screens. Every value is distinct, and values ascend in declaration
 * order.
 */
package app.subscription.ids;

public final class StringIds {
    public static int button_close = 2132017310;

    /**
     * Subtitles and titles pair by topic, except that share_web has an extra _logged subtitle with
     * no matching title, so choosing by login state applies only to the subtitle.
     */
    public static int register_value_proposition_subtitle_commenting = 2132018334;

    public static int register_value_proposition_subtitle_my_news = 2132018335;

    public static int register_value_proposition_subtitle_saved_articles = 2132018336;

    public static int register_value_proposition_subtitle_share_web = 2132018337;

    public static int register_value_proposition_subtitle_share_web_logged = 2132018338;

    public static int register_value_proposition_title_commenting = 2132018339;

    public static int register_value_proposition_title_my_news = 2132018340;

    public static int register_value_proposition_title_saved_articles = 2132018341;

    public static int register_value_proposition_title_share_web = 2132018342;

    /**
     * The sub_ group mixes heading ids, whose names end in _title, with message ids; a heading and
     * its message are separate resources, so each must be read through its own field.
     */
    public static int sub_already_in_use = 2132018471;

    public static int sub_already_purchased = 2132018472;

    public static int sub_cancel_purchase_title = 2132018473;

    public static int sub_cancelled = 2132018474;

    public static int sub_config_error = 2132018475;

    public static int sub_connection_error = 2132018476;

    public static int sub_credential_error = 2132018477;

    public static int sub_customer_info_error = 2132018478;

    public static int sub_generic_error_title = 2132018479;

    public static int sub_ineligible_error = 2132018480;

    public static int sub_insufficient_permission = 2132018481;

    public static int sub_invalid_apple_key = 2132018482;

    public static int sub_invalid_error = 2132018483;

    public static int sub_invalid_subscriber = 2132018484;

    public static int sub_invalid_used_id = 2132018485;

    public static int sub_loading_error = 2132018486;

    public static int sub_logout_anonymous_user = 2132018487;

    public static int sub_network_error = 2132018488;

    public static int sub_not_allowed = 2132018489;

    public static int sub_not_available = 2132018490;

    public static int sub_operation_in_progress = 2132018491;

    public static int sub_payment_pending = 2132018492;

    public static int sub_receipt_invalid = 2132018493;

    public static int sub_receipt_missing = 2132018494;

    public static int sub_store_problem = 2132018495;

    public static int sub_subscribe_already_subscribed_title = 2132018496;

    public static int sub_subscribe_cant_continue_title = 2132018497;

    public static int sub_subscribe_no_available_title = 2132018498;

    public static int sub_subscribe_not_allowed_title = 2132018499;

    public static int sub_subscribe_wait_title = 2132018500;

    public static int sub_subscriber_attr_error = 2132018501;

    public static int sub_unexpected_response = 2132018502;

    public static int sub_unknown_backend_error = 2132018503;

    public static int sub_unknown_error = 2132018504;

    public static int sub_unsupported = 2132018505;

    public static int sub_verification_error = 2132018506;

    /**
     * subs_error_ is a separate group from sub_: for example sub_network_error and
     * subs_error_network_error are two ids with different values, so the group matching the
     * error's source has to be chosen.
     */
    public static int subs_error_billing_unavailable = 2132018507;

    public static int subs_error_feature_not_supported = 2132018508;

    public static int subs_error_internal_error = 2132018509;

    public static int subs_error_item_already_owned = 2132018510;

    public static int subs_error_item_not_owned = 2132018511;

    public static int subs_error_item_unavailable = 2132018512;

    public static int subs_error_network_error = 2132018513;

    public static int subs_error_other = 2132018514;

    public static int subs_error_service_unavailable = 2132018515;

    public static int subs_error_user_canceled = 2132018516;

    public static int subscription_1_line = 2132018518;

    public static int subscription_1_line_description = 2132018519;

    public static int subscription_2_line = 2132018520;

    public static int subscription_4_line = 2132018521;

    public static int subscription_already_premium = 2132018523;

    public static int subscription_already_premium_with_web = 2132018524;

    public static int subscription_already_subscribed = 2132018525;

    /**
     * Period labels exist as separate resources in several forms, subscription_day, _week, _month
     * and _year as well as _annual, _monthly, _monthly_text and _yearly_text, and none stands in
     * for another.
     */
    public static int subscription_annual = 2132018526;

    public static int subscription_annual_with_offer = 2132018527;

    public static int subscription_day = 2132018529;

    public static int subscription_footer_ad_lite = 2132018530;

    public static int subscription_footer_text = 2132018531;

    public static int subscription_free = 2132018532;

    public static int subscription_free_trial = 2132018533;

    public static int subscription_info = 2132018534;

    public static int subscription_month = 2132018535;

    public static int subscription_monthly = 2132018536;

    public static int subscription_monthly_text = 2132018537;

    public static int subscription_newsletter_description = 2132018538;

    public static int subscription_newsletter_heading = 2132018539;

    public static int subscription_newsletter_join_button_text = 2132018540;

    public static int subscription_newsletter_message = 2132018541;

    public static int subscription_newsletter_subheading = 2132018542;

    public static int subscription_payAsYouGo = 2132018543;

    public static int subscription_privacy = 2132018544;

    public static int subscription_sign_in = 2132018548;

    public static int subscription_subscribed_message = 2132018549;

    public static int subscription_subscribed_message_alt = 2132018550;

    public static int subscription_subscribed_title = 2132018551;

    /**
     * Success texts vary by login state and, for some, by web and share-app flags, but not every
     * combination exists: share_app_description has logged, not_logged and both _with_web forms,
     * share_app_subtitle only logged and not_logged, and the alt screen only a not_logged button
     * text and a logged description.
     */
    public static int subscription_success_alt_button_text_not_logged = 2132018552;

    public static int subscription_success_alt_description_logged = 2132018553;

    public static int subscription_success_button_text_logged = 2132018554;

    public static int subscription_success_button_text_not_logged = 2132018555;

    public static int subscription_success_description_logged_no_share_app = 2132018556;

    public static int subscription_success_description_logged_with_share_app = 2132018557;

    public static int subscription_success_description_not_logged = 2132018558;

    public static int subscription_success_heading_logged = 2132018559;

    public static int subscription_success_heading_not_logged = 2132018560;

    public static int subscription_success_share_app_description_logged = 2132018561;

    public static int subscription_success_share_app_description_logged_with_web = 2132018562;

    public static int subscription_success_share_app_description_not_logged = 2132018563;

    public static int subscription_success_share_app_description_not_logged_with_web = 2132018564;

    public static int subscription_success_share_app_subtitle_logged = 2132018565;

    public static int subscription_success_share_app_subtitle_not_logged = 2132018566;

    public static int subscription_success_subheading_logged = 2132018567;

    public static int subscription_success_subheading_not_logged = 2132018568;

    /**
     * subscription_terms and subscription_terms_text are distinct ids, as are subscription_monthly
     * and subscription_monthly_text, so each name must be used exactly.
     */
    public static int subscription_terms = 2132018569;

    public static int subscription_terms_text = 2132018570;

    public static int subscription_upfront = 2132018573;

    public static int subscription_week = 2132018574;

    public static int subscription_welcome_subtitle = 2132018575;

    public static int subscription_year = 2132018576;

    public static int subscription_yearly_text = 2132018577;
}
