/*
 * Maps style and theme names to integer resource ids, one public static int each, for code that
 * applies a theme, style or text appearance by id. The fields are not final, so they are read at
 * run time and cannot be used where a constant expression is required. Fields are declared in
 * character-code order of their names, not in order of value: Base_AppTheme (2132082711) is
 * declared after BaseThemeDialogWrapContent (2132083004), so ids do not grow down the file.
 */
package app.resources;

public final class StyleRes {
  public static int AppBarLayout = 2132082699;

  /**
   * AppTheme and its four AppTheme_* fields hold consecutive ids, 2132082701 to 2132082705; each
   * is a separate id, so applying AppTheme_Splash is not the same as applying AppTheme.
   */
  public static int AppTheme = 2132082701;

  public static int AppTheme_ExternalLinkTheme = 2132082702;

  public static int AppTheme_FollowedContent = 2132082703;

  public static int AppTheme_Splash = 2132082704;

  public static int AppTheme_TeaserList = 2132082705;

  public static int BaseBottomSheetDialog = 2132083000;

  public static int BaseBottomSheetStyle = 2132083001;

  public static int BaseThemeDialog = 2132083003;

  public static int BaseThemeDialogWrapContent = 2132083004;

  /**
   * The eight Base_AppTheme* ids run from 2132082711 to 2132082718, so in value they fall between
   * AppTheme_TeaserList and BaseBottomSheetDialog even though they are declared after
   * BaseThemeDialogWrapContent.
   */
  public static int Base_AppTheme = 2132082711;

  public static int Base_AppTheme_Splash = 2132082712;

  public static int Base_AppTheme_Splash_v23 = 2132082713;

  public static int Base_AppTheme_Splash_v26 = 2132082714;

  public static int Base_AppTheme_Splash_v27 = 2132082715;

  public static int Base_AppTheme_TeaserList = 2132082716;

  public static int Base_AppTheme_v23 = 2132082717;

  public static int Base_AppTheme_v27 = 2132082718;

  public static int BottomNavigationView = 2132083005;

  public static int Button = 2132083006;

  public static int Card = 2132083007;

  public static int ContainedButton = 2132083014;

  public static int ContainedButtonSmallTextAppearance = 2132083016;

  /**
   * ContainedButton_Tag is declared last of the three ContainedButton* fields but holds the middle
   * id, 2132083015, between ContainedButton (2132083014) and ContainedButtonSmallTextAppearance
   * (2132083016).
   */
  public static int ContainedButton_Tag = 2132083015;

  public static int DatePickerDialogTheme = 2132083021;

  public static int EditText = 2132083027;

  public static int ErrorTextAppearance = 2132083028;

  public static int FullscreenTheme = 2132083063;

  public static int HintTextAppearance = 2132083064;

  public static int MaterialCardView = 2132083085;

  public static int MaterialDialogOverlay = 2132083086;

  public static int MaterialTapTargetPromptTheme = 2132083087;

  public static int OutlinedButton = 2132083095;

  public static int ShapeAppearanceOverlay_MaterialCardView_Rounded = 2132083242;

  public static int SnackbarStyle = 2132083251;

  /**
   * Text (2132083252) and the Text_Typography* fields (2132083253 to 2132083288) are numbered
   * below TextAppearance_Toolbar_Title, TextButton and TextInputLayout, although those are
   * declared first.
   */
  public static int Text = 2132083252;

  public static int TextAppearance_Toolbar_Title = 2132083456;

  public static int TextButton = 2132083460;

  public static int TextButtonDialog = 2132083464;

  /**
   * The three TextButton_* ids, 2132083461 to 2132083463, fall between TextButton (2132083460) and
   * TextButtonDialog (2132083464) in value.
   */
  public static int TextButton_TypographyCaption1SemiBold = 2132083461;

  public static int TextButton_TypographyFootnoteBold = 2132083462;

  public static int TextButton_TypographyTitle3Bold = 2132083463;

  public static int TextInputLayout = 2132083465;

  public static int Text_TypographyBodyBold = 2132083253;

  public static int Text_TypographyBodyRegular = 2132083254;

  public static int Text_TypographyCalloutBold = 2132083255;

  public static int Text_TypographyCalloutItalic = 2132083256;

  public static int Text_TypographyCalloutRegular = 2132083257;

  public static int Text_TypographyCaption1Bold = 2132083258;

  public static int Text_TypographyCaption1Medium = 2132083259;

  public static int Text_TypographyCaption1Regular = 2132083260;

  public static int Text_TypographyCaption1SemiBold = 2132083261;

  public static int Text_TypographyCaption2Bold = 2132083262;

  public static int Text_TypographyCaption2Medium = 2132083263;

  public static int Text_TypographyCaption2Regular = 2132083264;

  public static int Text_TypographyFootnoteBold = 2132083265;

  public static int Text_TypographyFootnoteExtraBold = 2132083266;

  public static int Text_TypographyFootnoteRegular = 2132083267;

  public static int Text_TypographyHeadlineBold = 2132083268;

  public static int Text_TypographyHeadlineExtraBold = 2132083269;

  public static int Text_TypographyLargeTitleExtraBold = 2132083270;

  public static int Text_TypographyLargeTitleExtraBoldPremium = 2132083271;

  public static int Text_TypographySubheadBold = 2132083272;

  public static int Text_TypographySubheadRegular = 2132083273;

  public static int Text_TypographySystemBodyRegular = 2132083274;

  public static int Text_TypographySystemButtonMedium = 2132083275;

  public static int Text_TypographySystemSubheadRegular = 2132083276;

  public static int Text_TypographyTitle1Regular = 2132083277;

  public static int Text_TypographyTitle1SemiBold = 2132083278;

  public static int Text_TypographyTitle2Bold = 2132083279;

  public static int Text_TypographyTitle2ExtraBold = 2132083280;

  public static int Text_TypographyTitle2Medium = 2132083281;

  public static int Text_TypographyTitle2Regular = 2132083282;

  public static int Text_TypographyTitle3Bold = 2132083283;

  public static int Text_TypographyTitle3ExtraBold = 2132083284;

  public static int Text_TypographyTitle3Medium = 2132083285;

  public static int Text_TypographyTitle3Regular = 2132083286;

  public static int Text_TypographyTitle3SemiBold = 2132083287;

  public static int Text_TypographyTitle4ExtraBold = 2132083288;

  /**
   * Toolbar (2132083702) and ToolbarSmallActionButton (2132083703) sit directly below the
   * Typography* block in value.
   */
  public static int Toolbar = 2132083702;

  public static int ToolbarSmallActionButton = 2132083703;

  /**
   * Every Typography* field except TypographyLargeTitleBoldPremium has a Text_Typography* field
   * with the same suffix but a different id, e.g. TypographyBodyBold is 2132083704 while
   * Text_TypographyBodyBold is 2132083253, so swapping one for the other applies a different
   * style.
   */
  public static int TypographyBodyBold = 2132083704;

  public static int TypographyBodyRegular = 2132083705;

  public static int TypographyCalloutBold = 2132083706;

  public static int TypographyCalloutRegular = 2132083707;

  public static int TypographyCaption1Bold = 2132083708;

  public static int TypographyCaption1Medium = 2132083709;

  public static int TypographyCaption1Regular = 2132083710;

  public static int TypographyCaption1SemiBold = 2132083711;

  public static int TypographyCaption2Bold = 2132083712;

  public static int TypographyCaption2Medium = 2132083713;

  public static int TypographyCaption2Regular = 2132083714;

  public static int TypographyFootnoteBold = 2132083715;

  public static int TypographyFootnoteExtraBold = 2132083716;

  public static int TypographyFootnoteRegular = 2132083717;

  public static int TypographyHeadlineBold = 2132083718;

  public static int TypographyHeadlineExtraBold = 2132083719;

  /**
   * The name differs from its nearest Text_ field, Text_TypographyLargeTitleExtraBoldPremium, in
   * Bold versus ExtraBold, so the two cannot be matched by suffix.
   */
  public static int TypographyLargeTitleBoldPremium = 2132083720;

  public static int TypographyLargeTitleExtraBold = 2132083721;

  public static int TypographySubheadBold = 2132083722;

  public static int TypographySubheadRegular = 2132083723;

  public static int TypographySystemBodyRegular = 2132083724;

  public static int TypographySystemButtonMedium = 2132083725;

  public static int TypographySystemSubheadRegular = 2132083726;

  public static int TypographyTitle1Regular = 2132083727;

  public static int TypographyTitle1SemiBold = 2132083728;

  public static int TypographyTitle2Bold = 2132083729;

  public static int TypographyTitle2ExtraBold = 2132083730;

  public static int TypographyTitle2Medium = 2132083731;

  public static int TypographyTitle2Regular = 2132083732;

  public static int TypographyTitle3Bold = 2132083733;

  public static int TypographyTitle3ExtraBold = 2132083734;

  public static int TypographyTitle3Medium = 2132083735;

  public static int TypographyTitle3Regular = 2132083736;

  public static int TypographyTitle3SemiBold = 2132083737;

  /**
   * TypographyTitle4ExtraBold holds the highest id in this class, 2132083738.
   */
  public static int TypographyTitle4ExtraBold = 2132083738;
}
