/*
 * Maps color names to int identifiers in public static non-final fields. Most of the class is one
 * contiguous table: 42 layer names in alphabetical order, each with four fields in the fixed order
 * Fill, Foreground, HighlightedForeground, MutedForeground, holding 2131099648 to 2131099815.
 * Inside that table a value equals 2131099648 plus four times the layer's position plus the role's
 * offset from 0 to 3. Five fields after the table stand apart with gaps. The values overlap none
 * of the ranges in the other classes here.
 */
package app.resources;

/**
 * Final with no declared constructor; every member is static, so callers read the fields through
 * the class name and an instance would carry no state.
 */
public final class ColorRes {
  /**
   * Start of the table: Fill is offset 0 of a layer's block, Foreground 1, HighlightedForeground 2
   * and MutedForeground 3, so this first layer covers 2131099648 to 2131099651.
   */
  public static int AlertLayer_Fill = 2131099648;
  /**
   * These fields are not final, so a run-time assignment to one of them makes it disagree with the
   * table formula; nothing in this class keeps the table consistent.
   */
  public static int AlertLayer_Foreground = 2131099649;
  public static int AlertLayer_HighlightedForeground = 2131099650;
  public static int AlertLayer_MutedForeground = 2131099651;
  public static int AppleLayer_Fill = 2131099652;
  public static int AppleLayer_Foreground = 2131099653;
  public static int AppleLayer_HighlightedForeground = 2131099654;
  public static int AppleLayer_MutedForeground = 2131099655;
  public static int AttentionLayer_Fill = 2131099656;
  public static int AttentionLayer_Foreground = 2131099657;
  public static int AttentionLayer_HighlightedForeground = 2131099658;
  public static int AttentionLayer_MutedForeground = 2131099659;
  /**
   * Worked example of the formula: BackgroundLayer is at position 3, so its Fill is 2131099648 +
   * 3*4 = 2131099660 and its MutedForeground is 2131099660 + 3 = 2131099663.
   */
  public static int BackgroundLayer_Fill = 2131099660;
  public static int BackgroundLayer_Foreground = 2131099661;
  public static int BackgroundLayer_HighlightedForeground = 2131099662;
  public static int BackgroundLayer_MutedForeground = 2131099663;
  public static int BrandLayer_Fill = 2131099664;
  public static int BrandLayer_Foreground = 2131099665;
  public static int BrandLayer_HighlightedForeground = 2131099666;
  public static int BrandLayer_MutedForeground = 2131099667;
  public static int BreakingLayer_Fill = 2131099668;
  public static int BreakingLayer_Foreground = 2131099669;
  public static int BreakingLayer_HighlightedForeground = 2131099670;
  public static int BreakingLayer_MutedForeground = 2131099671;
  /**
   * CanvasLayer is at position 6, so its HighlightedForeground below is 2131099648 + 6*4 + 2 =
   * 2131099674.
   */
  public static int CanvasLayer_Fill = 2131099672;
  public static int CanvasLayer_Foreground = 2131099673;
  public static int CanvasLayer_HighlightedForeground = 2131099674;
  public static int CanvasLayer_MutedForeground = 2131099675;
  public static int ContentLayer_Fill = 2131099676;
  public static int ContentLayer_Foreground = 2131099677;
  public static int ContentLayer_HighlightedForeground = 2131099678;
  public static int ContentLayer_MutedForeground = 2131099679;
  public static int ContrastLayer_Fill = 2131099680;
  public static int ContrastLayer_Foreground = 2131099681;
  public static int ContrastLayer_HighlightedForeground = 2131099682;
  public static int ContrastLayer_MutedForeground = 2131099683;
  /**
   * The Decorative layers are ordered by spelled-out name, Five, Four, One, Three, Two, not by
   * number, so DecorativeOneLayer_Fill (2131099692) is higher than DecorativeFiveLayer_Fill
   * (2131099684).
   */
  public static int DecorativeFiveLayer_Fill = 2131099684;
  public static int DecorativeFiveLayer_Foreground = 2131099685;
  public static int DecorativeFiveLayer_HighlightedForeground = 2131099686;
  public static int DecorativeFiveLayer_MutedForeground = 2131099687;
  public static int DecorativeFourLayer_Fill = 2131099688;
  public static int DecorativeFourLayer_Foreground = 2131099689;
  public static int DecorativeFourLayer_HighlightedForeground = 2131099690;
  public static int DecorativeFourLayer_MutedForeground = 2131099691;
  public static int DecorativeOneLayer_Fill = 2131099692;
  public static int DecorativeOneLayer_Foreground = 2131099693;
  public static int DecorativeOneLayer_HighlightedForeground = 2131099694;
  public static int DecorativeOneLayer_MutedForeground = 2131099695;
  public static int DecorativeThreeLayer_Fill = 2131099696;
  public static int DecorativeThreeLayer_Foreground = 2131099697;
  public static int DecorativeThreeLayer_HighlightedForeground = 2131099698;
  public static int DecorativeThreeLayer_MutedForeground = 2131099699;
  public static int DecorativeTwoLayer_Fill = 2131099700;
  public static int DecorativeTwoLayer_Foreground = 2131099701;
  public static int DecorativeTwoLayer_HighlightedForeground = 2131099702;
  public static int DecorativeTwoLayer_MutedForeground = 2131099703;
  /**
   * ExclusiveLayer is at position 14: 2131099648 + 14*4 = 2131099704, matching this Fill value.
   */
  public static int ExclusiveLayer_Fill = 2131099704;
  public static int ExclusiveLayer_Foreground = 2131099705;
  public static int ExclusiveLayer_HighlightedForeground = 2131099706;
  public static int ExclusiveLayer_MutedForeground = 2131099707;
  public static int FacebookLayer_Fill = 2131099708;
  public static int FacebookLayer_Foreground = 2131099709;
  public static int FacebookLayer_HighlightedForeground = 2131099710;
  public static int FacebookLayer_MutedForeground = 2131099711;
  public static int GoogleLayer_Fill = 2131099712;
  public static int GoogleLayer_Foreground = 2131099713;
  public static int GoogleLayer_HighlightedForeground = 2131099714;
  public static int GoogleLayer_MutedForeground = 2131099715;
  /**
   * Code that reaches a role by adding an offset to a Fill value, such as GradientLayer_Fill + 3
   * giving 2131099719, depends on every block keeping exactly these four roles in this order.
   */
  public static int GradientLayer_Fill = 2131099716;
  public static int GradientLayer_Foreground = 2131099717;
  public static int GradientLayer_HighlightedForeground = 2131099718;
  public static int GradientLayer_MutedForeground = 2131099719;
  public static int HighlightLayer_Fill = 2131099720;
  public static int HighlightLayer_Foreground = 2131099721;
  public static int HighlightLayer_HighlightedForeground = 2131099722;
  public static int HighlightLayer_MutedForeground = 2131099723;
  public static int HintLayer_Fill = 2131099724;
  public static int HintLayer_Foreground = 2131099725;
  public static int HintLayer_HighlightedForeground = 2131099726;
  public static int HintLayer_MutedForeground = 2131099727;
  /**
   * The formula also runs backwards: for 2131099730, (2131099730 - 2131099648) / 4 = 20 with
   * remainder 2, which is position 20, this IconLayer, role HighlightedForeground, the value on
   * the line below the next.
   */
  public static int IconLayer_Fill = 2131099728;
  public static int IconLayer_Foreground = 2131099729;
  public static int IconLayer_HighlightedForeground = 2131099730;
  public static int IconLayer_MutedForeground = 2131099731;
  public static int MicrosoftLayer_Fill = 2131099732;
  public static int MicrosoftLayer_Foreground = 2131099733;
  public static int MicrosoftLayer_HighlightedForeground = 2131099734;
  public static int MicrosoftLayer_MutedForeground = 2131099735;
  /**
   * NavigationLayer at position 22 gives Fill 2131099648 + 88 = 2131099736.
   */
  public static int NavigationLayer_Fill = 2131099736;
  public static int NavigationLayer_Foreground = 2131099737;
  public static int NavigationLayer_HighlightedForeground = 2131099738;
  public static int NavigationLayer_MutedForeground = 2131099739;
  public static int OpinionLayer_Fill = 2131099740;
  public static int OpinionLayer_Foreground = 2131099741;
  public static int OpinionLayer_HighlightedForeground = 2131099742;
  public static int OpinionLayer_MutedForeground = 2131099743;
  public static int OverlappingLayer_Fill = 2131099744;
  public static int OverlappingLayer_Foreground = 2131099745;
  public static int OverlappingLayer_HighlightedForeground = 2131099746;
  public static int OverlappingLayer_MutedForeground = 2131099747;
  /**
   * PremiumLayer sits at position 25: 2131099648 + 25*4 = 2131099748.
   */
  public static int PremiumLayer_Fill = 2131099748;
  public static int PremiumLayer_Foreground = 2131099749;
  public static int PremiumLayer_HighlightedForeground = 2131099750;
  public static int PremiumLayer_MutedForeground = 2131099751;
  public static int PrimaryLayer_Fill = 2131099752;
  public static int PrimaryLayer_Foreground = 2131099753;
  public static int PrimaryLayer_HighlightedForeground = 2131099754;
  public static int PrimaryLayer_MutedForeground = 2131099755;
  public static int ScreenLayer_Fill = 2131099756;
  public static int ScreenLayer_Foreground = 2131099757;
  public static int ScreenLayer_HighlightedForeground = 2131099758;
  public static int ScreenLayer_MutedForeground = 2131099759;
  public static int SecondaryLayer_Fill = 2131099760;
  public static int SecondaryLayer_Foreground = 2131099761;
  public static int SecondaryLayer_HighlightedForeground = 2131099762;
  public static int SecondaryLayer_MutedForeground = 2131099763;
  public static int SegmentedLayer_Fill = 2131099764;
  public static int SegmentedLayer_Foreground = 2131099765;
  public static int SegmentedLayer_HighlightedForeground = 2131099766;
  public static int SegmentedLayer_MutedForeground = 2131099767;
  /**
   * SnackbarLayer is at position 30, so its Foreground below is 2131099648 + 120 + 1 = 2131099769.
   */
  public static int SnackbarLayer_Fill = 2131099768;
  public static int SnackbarLayer_Foreground = 2131099769;
  public static int SnackbarLayer_HighlightedForeground = 2131099770;
  public static int SnackbarLayer_MutedForeground = 2131099771;
  public static int SpotlightLayer_Fill = 2131099772;
  public static int SpotlightLayer_Foreground = 2131099773;
  public static int SpotlightLayer_HighlightedForeground = 2131099774;
  public static int SpotlightLayer_MutedForeground = 2131099775;
  public static int SuccessLayer_Fill = 2131099776;
  public static int SuccessLayer_Foreground = 2131099777;
  public static int SuccessLayer_HighlightedForeground = 2131099778;
  public static int SuccessLayer_MutedForeground = 2131099779;
  /**
   * SurfaceLayer is at position 33, so its MutedForeground is 2131099648 + 132 + 3 = 2131099783.
   */
  public static int SurfaceLayer_Fill = 2131099780;
  public static int SurfaceLayer_Foreground = 2131099781;
  public static int SurfaceLayer_HighlightedForeground = 2131099782;
  public static int SurfaceLayer_MutedForeground = 2131099783;
  public static int TertiaryLayer_Fill = 2131099784;
  public static int TertiaryLayer_Foreground = 2131099785;
  public static int TertiaryLayer_HighlightedForeground = 2131099786;
  public static int TertiaryLayer_MutedForeground = 2131099787;
  /**
   * Like the Decorative group, the Topical layers sort Five, Four, One, Three, Two, so
   * TopicalOneLayer_Fill at 2131099796 is eight above this TopicalFiveLayer_Fill at 2131099788.
   */
  public static int TopicalFiveLayer_Fill = 2131099788;
  public static int TopicalFiveLayer_Foreground = 2131099789;
  public static int TopicalFiveLayer_HighlightedForeground = 2131099790;
  public static int TopicalFiveLayer_MutedForeground = 2131099791;
  public static int TopicalFourLayer_Fill = 2131099792;
  public static int TopicalFourLayer_Foreground = 2131099793;
  public static int TopicalFourLayer_HighlightedForeground = 2131099794;
  public static int TopicalFourLayer_MutedForeground = 2131099795;
  public static int TopicalOneLayer_Fill = 2131099796;
  public static int TopicalOneLayer_Foreground = 2131099797;
  public static int TopicalOneLayer_HighlightedForeground = 2131099798;
  public static int TopicalOneLayer_MutedForeground = 2131099799;
  public static int TopicalThreeLayer_Fill = 2131099800;
  public static int TopicalThreeLayer_Foreground = 2131099801;
  public static int TopicalThreeLayer_HighlightedForeground = 2131099802;
  public static int TopicalThreeLayer_MutedForeground = 2131099803;
  public static int TopicalTwoLayer_Fill = 2131099804;
  public static int TopicalTwoLayer_Foreground = 2131099805;
  public static int TopicalTwoLayer_HighlightedForeground = 2131099806;
  public static int TopicalTwoLayer_MutedForeground = 2131099807;
  public static int WarningLayer_Fill = 2131099808;
  public static int WarningLayer_Foreground = 2131099809;
  public static int WarningLayer_HighlightedForeground = 2131099810;
  public static int WarningLayer_MutedForeground = 2131099811;
  /**
   * The last layer, position 41: its MutedForeground below, 2131099648 + 41*4 + 3 = 2131099815,
   * closes the table.
   */
  public static int WhatsAppLayer_Fill = 2131099812;
  public static int WhatsAppLayer_Foreground = 2131099813;
  public static int WhatsAppLayer_HighlightedForeground = 2131099814;
  public static int WhatsAppLayer_MutedForeground = 2131099815;
  /**
   * After the table the values jump by 91, from 2131099815 to 2131099906, so the formula does not
   * extend to these five fields.
   */
  public static int color_tertiary_fill_40_transparency = 2131099906;
  /**
   * Sits 52 above the field before it, another gap.
   */
  public static int design_system_fallback = 2131099958;
  /**
   * The three selector_ fields are not consecutive: 2131100867, then 2131100870 and 2131100871,
   * the highest value in the class.
   */
  public static int selector_contained_button_tag = 2131100867;
  public static int selector_outlined_stroke_register = 2131100870;
  public static int selector_primary = 2131100871;
}
