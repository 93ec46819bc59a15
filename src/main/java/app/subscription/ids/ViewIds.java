/*
 * Holds view id resources for subscription screens as public static int fields, mixing camelCase
 * names with snake_case ones such as ad_free and text_to_speech. The fields are not final, so they
 * are not compile-time constants: they cannot be switch case labels, and a reassignment is seen by
 * every later reader. Every value is distinct, and values rise in the same order as the
 * alphabetically sorted names.
 */
package app.subscription.ids;

public final class ViewIds {
    public static int ad_free = 2131361931;

    public static int background = 2131361994;

    public static int btnAction = 2131362024;

    /**
     * The error ids btnErrorClose, clSubscriptionError, ivError, lblErrorMessage, llError,
     * stubError, tvSubscriptionError and viewError are eight distinct values, so each view must be
     * found by its own field.
     */
    public static int btnErrorClose = 2131362048;

    public static int btnJoin = 2131362056;

    public static int btnRefresh = 2131362063;

    public static int btnSkip = 2131362071;

    public static int btnSubscription = 2131362073;

    public static int checkboxMarketingConsent = 2131362119;

    public static int clContent = 2131362136;

    public static int clMarketingConsentGroup = 2131362141;

    public static int clMonthly = 2131362142;

    public static int clPackage = 2131362146;

    /**
     * clSubscriptionDialog and subscriptionDialog are different ids, as are subscriptionView and
     * svSubscription, so a lookup must use the exact field the layout assigns.
     */
    public static int clSubscriptionDialog = 2131362150;

    public static int clSubscriptionError = 2131362151;

    public static int clYearly = 2131362163;

    public static int crosswords = 2131362198;

    public static int deepLink = 2131362218;

    public static int etEmail = 2131362286;

    public static int exclusive_offer = 2131362290;

    public static int guidelineTop = 2131362444;

    public static int imgMarketingConsent = 2131362474;

    public static int ivClose = 2131362498;

    public static int ivEntitlementIcon = 2131362506;

    public static int ivError = 2131362507;

    /**
     * The hexagon ids are split by position: filled has Mid and Top, mask and outline have Top and
     * Bottom; each is a separate id, so a view tagged with one is not found through another.
     */
    public static int ivHexagonFilledMid = 2131362514;

    public static int ivHexagonFilledTop = 2131362515;

    public static int ivHexagonMaskBottom = 2131362517;

    public static int ivHexagonMaskTop = 2131362518;

    public static int ivHexagonOutlineBottom = 2131362520;

    public static int ivHexagonOutlineTop = 2131362521;

    public static int ivLogo = 2131362526;

    public static int ivPremiumLogo = 2131362532;

    public static int ivSubscribed = 2131362539;

    public static int ivValueImage = 2131362549;

    public static int lblAddsFree = 2131362569;

    public static int lblDescription = 2131362583;

    public static int lblErrorMessage = 2131362584;

    public static int lblHeading = 2131362587;

    public static int lblMessage = 2131362593;

    /**
     * Already-subscribed ids exist under several prefixes, llAlreadySubscribed,
     * rlAlreadySubscribed, lblPremiumAlreadySubscribed and tvAlreadyText, each with its own value.
     */
    public static int lblPremiumAlreadySubscribed = 2131362595;

    public static int lblPremiumInfo = 2131362602;

    public static int lblPremiumSubscribedDescription = 2131362603;

    public static int lblPremiumSubscribedTitle = 2131362604;

    public static int lblShareAppEntitlementDescription = 2131362612;

    public static int lblShareAppEntitlementSubtitle = 2131362613;

    public static int lblSubheading = 2131362614;

    public static int lblSubscribedText = 2131362615;

    public static int lblSubscribedTitle = 2131362616;

    public static int lblValueSubtitle = 2131362626;

    public static int lblValueTitle = 2131362627;

    public static int llAlreadySubscribed = 2131362645;

    public static int llContent = 2131362648;

    public static int llError = 2131362649;

    public static int llMainView = 2131362658;

    public static int llMonthly = 2131362659;

    public static int llPackages = 2131362661;

    public static int llShareAppEntitlement = 2131362669;

    public static int men_edit = 2131362725;

    public static int news_digest = 2131362855;

    public static int premium = 2131362941;

    public static int rlAlreadySubscribed = 2131362974;

    public static int rlLoading = 2131362976;

    public static int rvEntitlementsValues = 2131362989;

    public static int scrollView = 2131363013;

    public static int settings = 2131363033;

    public static int stubError = 2131363097;

    /**
     * subscriptionNewsletter, subscriptionSuccessAltFragment and subscriptionSuccessFragment have
     * nearly consecutive values but are independent fields that may each be reassigned, so none
     * should be computed from another.
     */
    public static int subscriptionDialog = 2131363100;

    public static int subscriptionNewsletter = 2131363102;

    public static int subscriptionSuccessAltFragment = 2131363103;

    public static int subscriptionSuccessFragment = 2131363104;

    public static int subscriptionView = 2131363105;

    public static int svSubscription = 2131363112;

    public static int text_to_speech = 2131363151;

    public static int tlEntitlements = 2131363174;

    public static int tvAlreadyText = 2131363204;

    public static int tvEntitlementSubtitle = 2131363218;

    public static int tvEntitlementTitle = 2131363219;

    public static int tvOffer = 2131363240;

    public static int tvPackageDesc = 2131363242;

    public static int tvPackageType = 2131363243;

    public static int tvSignIn = 2131363255;

    public static int tvSubscriptionError = 2131363257;

    public static int tvSubscriptionTerms = 2131363258;

    public static int txtMarketingPreferences = 2131363294;

    public static int unlimited_articles = 2131363298;

    public static int viewCustomDecoration = 2131363321;

    public static int viewError = 2131363323;

    public static int viewGradient = 2131363325;

    public static int vpEntitlements = 2131363343;
}
