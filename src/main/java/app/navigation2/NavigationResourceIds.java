/*
 * Holds a second set of public static int identifiers named in snake_case, mostly mirroring the
 * flow and screen names in NavigationIds but with values from a separate range. Like those, the
 * fields are not final and carry no logic.
 */
package app.navigation2;

public  final class NavigationResourceIds {
    /**
     * The values are not in declaration order and skip numbers: nested_auth_flow is 2131820557 and
     * news_digest jumps to 2131820561, so a value cannot be worked out from its neighbours.
     */
    public static int article_comments_flow = 2131820545;
    public static int appicons_flow = 2131820544;
    public static int auth_flow = 2131820546;
    public static int default_video = 2131820547;
    public static int edit_flow = 2131820548;
    public static int gallery = 2131820549;
    public static int gallery_single_photo = 2131820550;
    public static int homefeed_flow = 2131820551;
    public static int main_flow = 2131820552;
    public static int messagecenter_flow = 2131820553;
    public static int myaccount_flow = 2131820554;
    public static int mynews_flow = 2131820555;
    public static int mynotifications_flow = 2131820556;
    public static int nested_auth_flow = 2131820557;
    public static int news_digest = 2131820561;
    public static int onboarding_flow = 2131820562;
    public static int podcast_flow = 2131820563;
    public static int premium_flow = 2131820564;
    public static int puzzles_flow = 2131820565;
    public static int saved_articles_flow = 2131820566;
    public static int single_article_flow = 2131820567;
    public static int single_episode_flow = 2131820568;
    public static int single_podcast_flow = 2131820569;
    public static int single_topic_flow = 2131820570;
    public static int subscription_flow = 2131820572;
    public static int youtube_video = 2131820573;
}
