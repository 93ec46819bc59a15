/*
 * Re-exposes seven generated string ids under their own names for the app icon screen and its
 * dialog. Each is read from R when the class loads, and the private constructor keeps the class
 * from being instantiated.
 */
package resources;

/**
 * String resource ids the app icon picker names (written: the tree has none; no raw values are known,
 * so each is the built resource table's own id).
 */
public final class StringResources {
  public static final int app_icon = R.string.app_icon;
  public static final int app_icons_screen_title = R.string.app_icons_screen_title;
  public static final int app_icons_screen_description = R.string.app_icons_screen_description;
  public static final int app_icons_screen_footer = R.string.app_icons_screen_footer;
  public static final int app_icons_dialog_title = R.string.app_icons_dialog_title;
  public static final int app_icons_dialog_message = R.string.app_icons_dialog_message;
  public static final int app_icons_dialog_button_text = R.string.app_icons_dialog_button_text;

  private StringResources() {
  }
}
