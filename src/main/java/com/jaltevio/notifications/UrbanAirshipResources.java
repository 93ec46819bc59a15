/*
 * Holds four int resource identifiers in public static fields that are not final, so other code
 * can reassign them.
 */
package com.jaltevio.notifications;

public final class UrbanAirshipResources {
  public static int normalized_push_scheme = 2132018176;

  public static int urban_airship_dev_app_key = 2132018868;

  public static int urban_airship_dev_app_secret = 2132018869;

  public static int urban_airship_uri_schema = 2132018871;
}
