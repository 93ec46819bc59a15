/*
 * Holds public static int identifiers for navigation, grouped by name into global actions, flows
 * and single screens, with no methods or logic. Every field is static but not final, so its value
 * is read at run time rather than copied into calling code as a constant, and any code with access
 * can reassign it. The values in the actionGlobal group all fall within one short run of numbers,
 * while the flow and screen values are spread over a wider range.
 */
package app.navigation2;

public final class NavigationIds {
    /**
     * Names in this group line up with the flow fields below (actionGlobalMyNews beside
     * myNewsFlow, actionGlobalPodcast beside podcastFlow), but no code here ties one value to the
     * other, so a caller must pick the matching pair itself.
     */
    public static int actionGlobalMyNews =2131361870;
    public static int actionGlobalMyAccount =2131361869;
    public static int actionGlobalHomeFeed =2131361868;
    public static int actionGlobalArticleComments =2131361864;
    public static int actionGlobalAuth =2131361866;

    public static int actionGlobalAppIcons =2131361863;
    public static int actionGlobalArticlesPager =2131361865;
    public static int actionGlobalEdit =2131361867;
    public static int actionGlobalMyNotifications =2131361871;
    public static int actionGlobalPodcast =2131361872;

    public static int actionGlobalPremium =2131361873;
    public static int actionGlobalPuzzles =2131361874;
    public static int actionGlobalSavedArticles =2131361875;
    public static int actionGlobalSingleArticle =2131361876;
    public static int actionGlobalSingleTopic =2131361877;

    public static int actionGlobalSubscription =2131361878;

    /**
     * Flow and screen identifiers start here; each has a value distinct from every other field in
     * this class.
     */
    public static int authFlow=2131361985;
    public static int defaultVideo=2131362219;
    public static int editFlow=2131362261;
    public static int gallery=2131362409;

    public static int gallerySinglePhoto=2131362410;
    public static int articleCommentsFlow=2131361967;
    public static int appIconsFlow=2131361960;
    public static int homeFeedFlow=2131362459;
    public static int mainFlow=2131362685;

    public static int messageCenterFlow=2131362727;
    public static int myAccountFlow=2131362824;
    public static int myNewsFlow=2131362826;
    public static int myNotificationsFlow=2131362828;
    public static int nestedAuthFlow=2131362845;

    public static int welveRix=2131362853;
    public static int onboardingFlow=2131362878;
    public static int podcastFlow=2131362933;
    public static int premiumFlow=2131362942;
    public static int singleArticleFlow=2131363041;

    /**
     * Declaration order does not follow numeric order: puzzleArticleFragment is lower than
     * singleArticleFlow declared just above it, so no value can be found from a field's position.
     */
    public static int puzzleArticleFragment=2131362950;
    public static int puzzlesFlow=2131362953;
    public static int savedArticlesFlow=2131363005;
    public static int savedArticlesFragment = 2131363006;
    public static int singleEpisodeFlow=2131363042;

    public static int singleTopicFlow=2131363044;
    public static int singlePodcastFlow=2131363043;
    public static int subscriptionFlow=2131363101;
    public static int youtubeVideo=2131363370;
}
