/*
 * Holds integer ids for string values, one public static non-final field per string, with no
 * methods. A field holds only the id: fields named as keys, tokens or URLs carry no key text or
 * address themselves, so the string must be read through the id. Without final, these are not
 * compile-time constants, and any class can reassign one at runtime.
 */
package app.init;

public final class StringResources {
    /**
     * The consented, sandbox and unconsented variants are three separate fields with consecutive
     * ids 0x7f14002d to 0x7f14002f; which one applies is decided by code that reads them, not
     * here.
     */
    public static int amplitude_consented_api_key = 0x7f14002d;

    public static int amplitude_sandbox_api_key = 0x7f14002e;

    public static int amplitude_unconsented_api_key = 0x7f14002f;

    public static int analytics_application_name = 0x7f140031;

    public static int analytics_config_url = 0x7f140032;

    public static int app_name = 0x7f140043;

    public static int app_nickname = 0x7f140044;

    /**
     * Numbered slots 1 to 5 map to consecutive ids 0x7f14006f through 0x7f140073, with the
     * catch-all at 0x7f140074. Being fields rather than an array, they can't be indexed by slot
     * number, so a caller must pick the field itself.
     */
    public static int article_mpu_1_ozone_config_id = 0x7f14006f;

    public static int article_mpu_2_ozone_config_id = 0x7f140070;

    public static int article_mpu_3_ozone_config_id = 0x7f140071;

    public static int article_mpu_4_ozone_config_id = 0x7f140072;

    public static int article_mpu_5_ozone_config_id = 0x7f140073;

    public static int article_mpu_catch_all_ozone_config_id = 0x7f140074;

    public static int article_sticky_banner_ozone_config_id = 0x7f14007d;

    public static int base_url = 0x7f14008f;

    public static int chartbeat_domain = 0x7f1400e3;

    public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f1400ea;

    public static int com_google_firebase_crashlytics_version_control_info = 0x7f1400eb;

    public static int default_web_client_id = 0x7f140124;

    public static int facebook_app_id = 0x7f1401ff;

    public static int firebase_database_url = 0x7f140222;

    public static int flavor_theme = 0x7f140224;

    public static int funding_choices_app_id = 0x7f14022d;

    public static int gcm_defaultSenderId = 0x7f14022f;

    public static int google_analytics_app_name = 0x7f140237;

    public static int google_analytics_owner_site = 0x7f140238;

    public static int google_api_key = 0x7f140239;

    public static int google_app_id = 0x7f14023a;

    public static int google_crash_reporting_api_key = 0x7f14023b;

    public static int google_storage_bucket = 0x7f14023c;

    public static int nordevex_api_hose = 0x7f14023e;

    /**
     * Debug and release keys are separate fields; nothing in this class selects between them by
     * build type.
     */
    public static int nordevex_client_key_debug = 0x7f14023f;

    public static int nordevex_client_key_release = 0x7f140240;

    public static int nordevex_encryption_key = 0x7f140241;

    public static int highlightStyle = 0x7f140244;

    public static int leak_canary_test_class_name = 0x7f140296;

    public static int lr_publication_name = 0x7f1402ba;

    public static int main_app_domain = 0x7f140305;

    public static int marfeel_account_id = 0x7f14030e;

    public static int market_http_url = 0x7f14030f;

    public static int newsletter_consent_date = 0x7f1403e5;

    public static int newsletter_url = 0x7f1403f0;

    public static int normalized_push_scheme = 0x7f140400;

    /**
     * Production and staging ids are likewise paired fields, and the choice between them lies with
     * the code that reads them.
     */
    public static int one_signal_appId_production = 0x7f14041b;

    public static int one_signal_appId_staging = 0x7f14041c;

    public static int onesignal_notification_accent_color = 0x7f14041d;

    public static int ozone_site_id = 0x7f140421;

    public static int piano_api_token = 0x7f140444;

    public static int piano_app_id = 0x7f140445;

    public static int piano_subs_alternate_rid = 0x7f140446;

    public static int piano_subs_rid = 0x7f140447;

    public static int piano_term_ids = 0x7f140448;

    public static int premium_access_provider = 0x7f140456;

    public static int premium_authors_url = 0x7f140461;

    public static int primis_ad_unit_id = 0x7f140480;

    public static int project_id = 0x7f140483;

    public static int publication_name = 0x7f140484;

    public static int publisher_name = 0x7f140485;

    public static int revenue_cat_key = 0x7f1404b8;

    /**
     * The section slots repeat the article slot layout: 1 to 5 at 0x7f1404d6 through 0x7f1404da,
     * then the catch-all and sticky banner at 0x7f1404db and 0x7f1404dc. Unlike the article sticky
     * banner, this sticky banner directly follows its catch-all.
     */
    public static int section_mpu_1_ozone_config_id = 0x7f1404d6;

    public static int section_mpu_2_ozone_config_id = 0x7f1404d7;

    public static int section_mpu_3_ozone_config_id = 0x7f1404d8;

    public static int section_mpu_4_ozone_config_id = 0x7f1404d9;

    public static int section_mpu_5_ozone_config_id = 0x7f1404da;

    public static int section_mpu_catch_all_ozone_config_id = 0x7f1404db;

    public static int section_sticky_banner_ozone_config_id = 0x7f1404dc;

    public static int share_id_type = 0x7f1404f3;

    public static int urban_airship_prod_app_key = 0x7f1406b6;

    public static int urban_airship_uri_schema = 0x7f1406b7;
}
