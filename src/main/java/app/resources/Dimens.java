/*
 * Maps every dimension name the app uses to an int resource id: the class stores keys, not
 * measurements, and a resource lookup has to resolve each key into an actual size. It has only
 * public static int fields and no methods, so there is no call order and no logic to follow. The
 * fields are not final, so they are not compile-time constants: each read takes the field's
 * current value, and none of them can be a case label in a switch statement. Every value falls
 * between 2131165278 and 2131166727, a range that none of the other resource classes in this
 * package enters.
 */
package app.resources;

// Dimension resource ids.
public final class Dimens {
    /**
     * wrap_content and match_parent hold ids like every other field here, for example 2131166727,
     * rather than special size flags. Passing one straight to code that expects a size would use
     * that id number as the size.
     */
    public static int wrap_content = 2131166727;
    /**
     * Height and width ids for one element are not adjacent in a fixed order. progressbar_height
     * is 2131166490 and progressbar_width is 2131166493, with the large pair at 2131166491 and
     * 2131166492 between them, so one id cannot be computed from its partner and each must be
     * named.
     */
    public static int progressbar_height = 2131166490;
    public static int progressbar_width = 2131166493;
    public static int match_parent = 2131166190;
    public static int tab_layout_height = 2131166544;
    public static int toolbar_elevation = 2131166601;
    public static int myaccountTextOffset = 2131166450;
    public static int mpu_advert_height = 2131166236;
    /**
     * Even where a pair is adjacent, the order varies: placeholder_logo_large has its height id
     * just below its width id, while toolbar_logo further down has width 2131166603 just above
     * height 2131166602.
     */
    public static int placeholder_logo_large_height = 2131166472;
    public static int placeholder_logo_large_width = 2131166473;
    public static int progressbar_large_height = 2131166491;
    public static int progressbar_large_width = 2131166492;
    public static int progressbar_extra_large_height = 2131166488;
    public static int progressbar_extra_large_width = 2131166489;
    public static int toolbar_logo_width = 2131166603;
    public static int toolbar_logo_height = 2131166602;
    /**
     * The corner radius fields in this class are separate ids for each kind of view: buttons,
     * backgrounds, subscription views, images, tags and bottom sheets. All of them have distinct
     * values, so none is an alias of another and a view must reference the field for its own kind.
     */
    public static int roundButtonCornerRadius = 2131166497;
    public static int roundBackgroundCornerRadius = 2131166496;
    /**
     * The four button sizes take ids 2131165312 to 2131165315 in the order height, minimum width,
     * small height, width, which is not the order they are declared in.
     */
    public static int buttonWidth = 2131165315;
    public static int buttonMinWidth = 2131165313;
    public static int buttonHeight = 2131165312;
    public static int buttonSmallHeight = 2131165314;
    public static int subscriptionButtonCornerRadius = 2131166529;
    public static int subscriptionViewCornerRadius = 2131166530;
    public static int oneMonthBtnHeight = 2131166470;
    public static int registrationButtonWidth = 2131166495;
    public static int imageCornerRadius = 2131165547;
    /**
     * The avatar sizes are the consecutive ids 2131165294, 2131165295 and 2131165296 for Large,
     * Medium and Small.
     */
    public static int avatarSizeLarge = 2131165294;
    public static int avatarSizeMedium = 2131165295;
    public static int avatarSizeSmall = 2131165296;
    public static int trinity_mirror_profile_margin_start = 2131166629;
    public static int trinity_mirror_profile_margin_end = 2131166628;
    public static int toolbarActionButtonIconSize = 2131166598;
    /**
     * Unlike the avatar sizes, the icon ids do not follow declaration order: iconSize is
     * 2131165544, iconSizeLarge is 2131165545 and iconSizeSmall is 2131165546.
     */
    public static int iconSize = 2131165544;
    public static int iconSizeSmall = 2131165546;
    public static int iconSizeLarge = 2131165545;
    public static int registerButtonCornerRadius = 2131166494;
    public static int backgroundShapeCornerRadius = 2131165297;
    public static int teaser_list_space_between_items = 2131166547;
    public static int teaser_list_top_margin = 2131166548;
    public static int teaser_large_image_with_curve_height = 2131166546;
    public static int bottomSheetHandleWidth = 2131165307;
    public static int bottomSheetTopCornerRadius = 2131165308;
    public static int bottomSheetDialogHorizontalMargin = 2131165306;
    public static int paragraphVerticalMargin = 2131166471;
    public static int buttonCornerRadius = 2131165311;
    public static int toolbarButtonMinHeight = 2131166599;
    /**
     * Nine fields share the viewMargin prefix: eight with a size suffix are declared together
     * here, and the bare viewMargin comes at the end of this block. Their ids follow no size
     * order, for instance viewMarginDoubleExtraLarge is 2131166717 while viewMarginExtraLarge is
     * 2131166718, so relative size cannot be read from the numbers.
     */
    public static int viewMarginMedium = 2131166721;
    public static int viewMarginTripleExtraLarge = 2131166724;
    public static int viewMarginDoubleExtraLarge = 2131166717;
    public static int viewMarginExtraLarge = 2131166718;
    public static int viewMarginLarge = 2131166720;
    public static int viewMarginSmall = 2131166722;
    public static int viewMarginSmallest = 2131166723;
    public static int viewMarginExtraSmall = 2131166719;
    public static int toolbarPadding = 2131166600;
    /**
     * The article detail margins are a left and right pair, 2131165278 and 2131165279, and the
     * left one is the lowest id in this class.
     */
    public static int article_detail_content_margin_left = 2131165278;
    public static int article_detail_content_margin_right = 2131165279;
    public static int in_feed_placement_button_width = 2131165548;
    public static int in_feed_placement_description_padding_end = 2131165549;
    public static int tagButtonCornerRadius = 2131166545;
    /**
     * The list height ids are 2131165564 for the single item, 2131165565 for the subheading and
     * 2131165566 for the dense two-line item, which again is not declaration order.
     */
    public static int liveCircleSize = 2131165567;
    public static int listSubheadingHeight = 2131165565;
    public static int listSingleItemHeight = 2131165564;
    public static int listTwoLineDenseHeight = 2131165566;
    public static int viewMargin = 2131166716;

    /**
     * From here through systemButtonMedium, every text style has exactly four fields: line height,
     * size, paragraph spacing and letter spacing, declared in that order. Within each style the
     * four ids are consecutive and ordered letter spacing, line height, paragraph spacing, size.
     * For largeTitleExtraBold that gives 2131165558, 2131165559, 2131165560 and 2131165561. A
     * style added here should supply all four fields so that every style offers the same set.
     */
    public static int largeTitleExtraBoldLineHeight = 2131165559;
    public static int largeTitleExtraBoldSize = 2131165561;
    public static int largeTitleExtraBoldParagraphSpacing = 2131165560;
    public static int largeTitleExtraBoldLetterSpacing = 2131165558;
    public static int largeTitleBoldLineHeight = 2131165555;
    public static int largeTitleBoldSize = 2131165557;
    public static int largeTitleBoldParagraphSpacing = 2131165556;
    public static int largeTitleBoldLetterSpacing = 2131165554;
    public static int headlineExtraBoldLineHeight = 2131165527;
    public static int headlineExtraBoldSize = 2131165529;
    public static int headlineExtraBoldParagraphSpacing = 2131165528;
    public static int headlineExtraBoldLetterSpacing = 2131165526;
    public static int headlineBoldLineHeight = 2131165523;
    public static int headlineBoldSize = 2131165525;
    public static int headlineBoldParagraphSpacing = 2131165524;
    public static int headlineBoldLetterSpacing = 2131165522;
    /**
     * The title levels do not all offer the same weights. title1 has SemiBold and Regular, title2
     * has four weights, title3 has five and title4 has only ExtraBold, so a weight chosen for a
     * level must be one that level declares.
     */
    public static int title1SemiBoldLineHeight = 2131166555;
    public static int title1SemiBoldSize = 2131166557;
    public static int title1SemiBoldParagraphSpacing = 2131166556;
    public static int title1SemiBoldLetterSpacing = 2131166554;
    public static int title1RegularLineHeight = 2131166551;
    public static int title1RegularSize = 2131166553;
    public static int title1RegularParagraphSpacing = 2131166552;
    public static int title1RegularLetterSpacing = 2131166550;
    public static int title2ExtraBoldLineHeight = 2131166563;
    public static int title2ExtraBoldSize = 2131166565;
    public static int title2ExtraBoldParagraphSpacing = 2131166564;
    public static int title2ExtraBoldLetterSpacing = 2131166562;
    public static int title2BoldLineHeight = 2131166559;
    public static int title2BoldSize = 2131166561;
    public static int title2BoldParagraphSpacing = 2131166560;
    public static int title2BoldLetterSpacing = 2131166558;
    public static int title2MediumLineHeight = 2131166567;
    public static int title2MediumSize = 2131166569;
    public static int title2MediumParagraphSpacing = 2131166568;
    public static int title2MediumLetterSpacing = 2131166566;
    public static int title2RegularLineHeight = 2131166571;
    public static int title2RegularSize = 2131166573;
    public static int title2RegularParagraphSpacing = 2131166572;
    public static int title2RegularLetterSpacing = 2131166570;
    public static int title3ExtraBoldLineHeight = 2131166579;
    public static int title3ExtraBoldSize = 2131166581;
    public static int title3ExtraBoldParagraphSpacing = 2131166580;
    public static int title3ExtraBoldLetterSpacing = 2131166578;
    public static int title3BoldLineHeight = 2131166575;
    public static int title3BoldSize = 2131166577;
    public static int title3BoldParagraphSpacing = 2131166576;
    public static int title3BoldLetterSpacing = 2131166574;
    public static int title3SemiBoldLineHeight = 2131166591;
    public static int title3SemiBoldSize = 2131166593;
    public static int title3SemiBoldParagraphSpacing = 2131166592;
    public static int title3SemiBoldLetterSpacing = 2131166590;
    public static int title3MediumLineHeight = 2131166583;
    public static int title3MediumSize = 2131166585;
    public static int title3MediumParagraphSpacing = 2131166584;
    public static int title3MediumLetterSpacing = 2131166582;
    public static int title3RegularLineHeight = 2131166587;
    public static int title3RegularSize = 2131166589;
    public static int title3RegularParagraphSpacing = 2131166588;
    public static int title3RegularLetterSpacing = 2131166586;
    public static int title4ExtraBoldLineHeight = 2131166595;
    public static int title4ExtraBoldSize = 2131166597;
    public static int title4ExtraBoldParagraphSpacing = 2131166596;
    public static int title4ExtraBoldLetterSpacing = 2131166594;
    /**
     * Callout, subhead and body each come in Bold and Regular only. Footnote adds ExtraBold,
     * caption2 adds Medium, and caption1 adds both SemiBold and Medium.
     */
    public static int calloutBoldLineHeight = 2131165320;
    public static int calloutBoldSize = 2131165322;
    public static int calloutBoldParagraphSpacing = 2131165321;
    public static int calloutBoldLetterSpacing = 2131165319;
    public static int calloutRegularLineHeight = 2131165324;
    public static int calloutRegularSize = 2131165326;
    public static int calloutRegularParagraphSpacing = 2131165325;
    public static int calloutRegularLetterSpacing = 2131165323;
    public static int subheadBoldLineHeight = 2131166522;
    public static int subheadBoldSize = 2131166524;
    public static int subheadBoldParagraphSpacing = 2131166523;
    public static int subheadBoldLetterSpacing = 2131166521;
    public static int subheadRegularLineHeight = 2131166526;
    public static int subheadRegularSize = 2131166528;
    public static int subheadRegularParagraphSpacing = 2131166527;
    public static int subheadRegularLetterSpacing = 2131166525;
    public static int bodyBoldLineHeight = 2131165299;
    public static int bodyBoldSize = 2131165301;
    public static int bodyBoldParagraphSpacing = 2131165300;
    public static int bodyBoldLetterSpacing = 2131165298;
    public static int bodyRegularLineHeight = 2131165303;
    public static int bodyRegularSize = 2131165305;
    public static int bodyRegularParagraphSpacing = 2131165304;
    public static int bodyRegularLetterSpacing = 2131165302;
    public static int footnoteBoldLineHeight = 2131165502;
    public static int footnoteBoldSize = 2131165504;
    public static int footnoteBoldParagraphSpacing = 2131165503;
    public static int footnoteBoldLetterSpacing = 2131165501;
    public static int footnoteRegularLineHeight = 2131165510;
    public static int footnoteRegularSize = 2131165512;
    public static int footnoteRegularParagraphSpacing = 2131165511;
    public static int footnoteRegularLetterSpacing = 2131165509;
    public static int footnoteExtraBoldLineHeight = 2131165506;
    public static int footnoteExtraBoldSize = 2131165508;
    public static int footnoteExtraBoldParagraphSpacing = 2131165507;
    public static int footnoteExtraBoldLetterSpacing = 2131165505;
    public static int caption2BoldLineHeight = 2131165344;
    public static int caption2BoldSize = 2131165346;
    public static int caption2BoldParagraphSpacing = 2131165345;
    public static int caption2BoldLetterSpacing = 2131165343;
    public static int caption2MediumLineHeight = 2131165348;
    public static int caption2MediumSize = 2131165350;
    public static int caption2MediumParagraphSpacing = 2131165349;
    public static int caption2MediumLetterSpacing = 2131165347;
    public static int caption2RegularLineHeight = 2131165352;
    public static int caption2RegularSize = 2131165354;
    public static int caption2RegularParagraphSpacing = 2131165353;
    public static int caption2RegularLetterSpacing = 2131165351;
    public static int caption1BoldLineHeight = 2131165328;
    public static int caption1BoldSize = 2131165330;
    public static int caption1BoldParagraphSpacing = 2131165329;
    public static int caption1BoldLetterSpacing = 2131165327;
    public static int caption1SemiBoldLineHeight = 2131165340;
    public static int caption1SemiBoldSize = 2131165342;
    public static int caption1SemiBoldParagraphSpacing = 2131165341;
    public static int caption1SemiBoldLetterSpacing = 2131165339;
    public static int caption1MediumLineHeight = 2131165332;
    public static int caption1MediumSize = 2131165334;
    public static int caption1MediumParagraphSpacing = 2131165333;
    public static int caption1MediumLetterSpacing = 2131165331;
    public static int caption1RegularLineHeight = 2131165336;
    public static int caption1RegularSize = 2131165338;
    public static int caption1RegularParagraphSpacing = 2131165337;
    public static int caption1RegularLetterSpacing = 2131165335;
    /**
     * The three system styles keep the same four-field layout. Their ids form one contiguous run
     * from 2131166532 to 2131166543, ordered body, button, subhead rather than as declared.
     */
    public static int systemBodyRegularLineHeight = 2131166533;
    public static int systemBodyRegularSize = 2131166535;
    public static int systemBodyRegularParagraphSpacing = 2131166534;
    public static int systemBodyRegularLetterSpacing = 2131166532;
    public static int systemSubheadRegularLineHeight = 2131166541;
    public static int systemSubheadRegularSize = 2131166543;
    public static int systemSubheadRegularParagraphSpacing = 2131166542;
    public static int systemSubheadRegularLetterSpacing = 2131166540;
    public static int systemButtonMediumLineHeight = 2131166537;
    public static int systemButtonMediumSize = 2131166539;
    public static int systemButtonMediumParagraphSpacing = 2131166538;
    public static int systemButtonMediumLetterSpacing = 2131166536;
    public static int feature_content_margin = 2131165499;
    /**
     * The five general_error gap ids run from 2131165515 to 2131165519 in the order big, extra
     * big, mini, normal, small, so the numbers give no size ordering.
     */
    public static int general_error_gap_mini = 2131165517;
    public static int general_error_gap_small = 2131165519;
    public static int general_error_gap_big = 2131165515;
    public static int general_error_gap_extra_big = 2131165516;
    public static int general_error_gap_normal = 2131165518;
    /**
     * The remaining general_error margins (button top, image top, description top and bottom) are
     * separate fields from the gap ids, each with its own value.
     */
    public static int general_error_button_margin_top = 2131165513;
    public static int general_error_image_margin_top = 2131165520;
    public static int general_error_description_margin_top = 2131165514;
    public static int general_error_margin_bottom = 2131165521;
}
