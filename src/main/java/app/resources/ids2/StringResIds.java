/*
 * Copies string resource ids from R.string into static int fields named exactly like the
 * resources. The fields fall into groups for comment headers, default notification text, in-app
 * comments and notifications settings, the message center screen and its dialogs, and the my
 * notifications and no notifications views. Each field holds a copy of the id taken when the class
 * is initialised, so assigning to a field here changes what callers of this class read but leaves
 * R.string as it is.
 */
package app.resources.ids2;

public final class StringResIds {

    /**
     * Headers for the comment reply and comment vote entries.
     */
    public static int comment_reply_header = R.string.comment_reply_header;
    public static int comment_vote_header = R.string.comment_vote_header;

    /**
     * Fallback headline and title for a notification.
     */
    public static int default_notification_headline = R.string.default_notification_headline;
    public static int default_notification_title = R.string.default_notification_title;

    public static int general_news = R.string.general_news;

    /**
     * Label, description and the show replies and show votes labels for in-app comments.
     */
    public static int in_app_comments_description = R.string.in_app_comments_description;
    public static int in_app_comments_label = R.string.in_app_comments_label;
    public static int in_app_comments_show_replies_label = R.string.in_app_comments_show_replies_label;
    public static int in_app_comments_show_votes_label = R.string.in_app_comments_show_votes_label;

    /**
     * Label and description for in-app notifications.
     */
    public static int in_app_notifications_description = R.string.in_app_notifications_description;
    public static int in_app_notifications_label = R.string.in_app_notifications_label;

    /**
     * Button text on a message center announcement.
     */
    public static int message_center_announcement_button_text = R.string.message_center_announcement_button_text;

    /**
     * The cancel and yes choices shared by the message center dialogs.
     */
    public static int message_center_dialog_cancel = R.string.message_center_dialog_cancel;
    public static int message_center_dialog_yes = R.string.message_center_dialog_yes;

    /**
     * Footer shown on the message center empty screen.
     */
    public static int message_center_empty_screen_footer = R.string.message_center_empty_screen_footer;

    /**
     * Empty-state button text for comments.
     */
    public static int message_center_empty_state_button_text_comments = R.string.message_center_empty_state_button_text_comments;

    /**
     * Empty-state button texts, descriptions and title; the enable notifications and settings
     * variants each have a button text and an extra description.
     */
    public static int message_center_empty_state_button_text_enable_notifications = R.string.message_center_empty_state_button_text_enable_notifications;
    public static int message_center_empty_state_button_text_settings = R.string.message_center_empty_state_button_text_settings;
    public static int message_center_empty_state_description = R.string.message_center_empty_state_description;
    public static int message_center_empty_state_extra_description_enable_notifications = R.string.message_center_empty_state_extra_description_enable_notifications;
    public static int message_center_empty_state_extra_description_settings = R.string.message_center_empty_state_extra_description_settings;
    public static int message_center_empty_state_title = R.string.message_center_empty_state_title;

    /**
     * Title and description of the dialog about enabling notifications.
     */
    public static int message_center_enable_notifications_dialog_description = R.string.message_center_enable_notifications_dialog_description;
    public static int message_center_enable_notifications_dialog_title = R.string.message_center_enable_notifications_dialog_title;

    /**
     * Texts for managing notifications and for marking messages as read.
     */
    public static int message_center_manage_notifications_text = R.string.message_center_manage_notifications_text;
    public static int message_center_mark_as_read_text = R.string.message_center_mark_as_read_text;

    /**
     * Read dialog title and description, then the message center title.
     */
    public static int message_center_read_dialog_description = R.string.message_center_read_dialog_description;
    public static int message_center_read_dialog_title = R.string.message_center_read_dialog_title;
    public static int message_center_title = R.string.message_center_title;

    /**
     * Description, label and title for the my notifications view.
     */
    public static int my_notifications_description = R.string.my_notifications_description;

    public static int my_notifications_label = R.string.my_notifications_label;
    public static int my_notifications_title = R.string.my_notifications_title;

    /**
     * Button text, description and label for the no notifications view.
     */
    public static int no_notification_button_text = R.string.no_notification_button_text;
    public static int no_notifications_description = R.string.no_notifications_description;
    public static int no_notifications_label = R.string.no_notifications_label;
}
