/*
 * Groups the text styles for the app's theme into one value. The constructor takes a set of base
 * styles named by size and weight, each defaulting to TextStyle.Default. A layer of role names,
 * such as dialogTitle or snackbarMessage, is built on top and maps onto those base slots, and many
 * role names share a slot. Screens read the role names, while the theme fills in only the base
 * slots.
 */
package app.theme2

import androidx.compose.ui.text.TextStyle

/**
 * A call with no arguments leaves every slot at TextStyle.Default, so a caller passes only the
 * styles it fills in. The generated equals, hashCode and copy look only at these constructor
 * values.
 */
data class Typography(
    val bodyBold: TextStyle = TextStyle.Default,
    val bodyRegular: TextStyle = TextStyle.Default,
    val calloutBold: TextStyle = TextStyle.Default,
    val calloutRegular: TextStyle = TextStyle.Default,
    val caption1Bold: TextStyle = TextStyle.Default,
    val caption1Medium: TextStyle = TextStyle.Default,
    val caption1Regular: TextStyle = TextStyle.Default,
    val caption1SemiBold: TextStyle = TextStyle.Default,
    val caption2Bold: TextStyle = TextStyle.Default,
    val caption2Medium: TextStyle = TextStyle.Default,
    val caption2Regular: TextStyle = TextStyle.Default,
    val footnoteBold: TextStyle = TextStyle.Default,
    val footnoteExtraBold: TextStyle = TextStyle.Default,
    val footnoteRegular: TextStyle = TextStyle.Default,
    val headlineBold: TextStyle = TextStyle.Default,
    val headlineExtraBold: TextStyle = TextStyle.Default,
    val largeTitleExtraBold: TextStyle = TextStyle.Default,
    val largeTitleBoldPremium: TextStyle = TextStyle.Default,
    val subheadBold: TextStyle = TextStyle.Default,
    val subheadRegular: TextStyle = TextStyle.Default,
    val title1Regular: TextStyle = TextStyle.Default,
    val title1SemiBold: TextStyle = TextStyle.Default,
    val title2Bold: TextStyle = TextStyle.Default,
    val title2ExtraBold: TextStyle = TextStyle.Default,
    val title2Medium: TextStyle = TextStyle.Default,
    val title2Regular: TextStyle = TextStyle.Default,
    val title3Bold: TextStyle = TextStyle.Default,
    val title3ExtraBold: TextStyle = TextStyle.Default,
    val title3Medium: TextStyle = TextStyle.Default,
    val title3Regular: TextStyle = TextStyle.Default,
    val title3SemiBold: TextStyle = TextStyle.Default,
    val title4ExtraBold: TextStyle = TextStyle.Default,
    val systemBodyRegular: TextStyle = TextStyle.Default,
    val systemButtonMedium: TextStyle = TextStyle.Default,
    val systemSubheadRegular: TextStyle = TextStyle.Default
) {
    // The names screens read the text styles by.
    val announcementBody: TextStyle get() = bodyRegular
    // Each alias is a getter with no backing field, so it reads its slot again on every access.
    // For example, after copy(title3Bold = x), announcementTitle, articleTitle, dialogTitle,
    // emptyStateTitle and headlineSmall all return x in the new instance.
    val announcementTitle: TextStyle get() = title3Bold
    val archivedLabel: TextStyle get() = caption2Bold
    val articleTimestamp: TextStyle get() = caption1Regular
    val articleTitle: TextStyle get() = title3Bold
    val author: TextStyle get() = footnoteBold
    val avatar: TextStyle get() = title2Bold
    val body: TextStyle get() = bodyRegular
    // body and bodyLarge both return bodyRegular, while bodyMedium and bodySmall point at
    // subheadRegular and footnoteRegular.
    val bodyLarge: TextStyle get() = bodyRegular
    val bodyMedium: TextStyle get() = subheadRegular
    val bodySmall: TextStyle get() = footnoteRegular
    val metadata: TextStyle get() = footnoteRegular
    val bodyStyle: TextStyle get() = bodyRegular
    val button: TextStyle get() = systemButtonMedium
    val buttonLabel: TextStyle get() = systemButtonMedium
    val buttonText: TextStyle get() = systemButtonMedium
    val caption: TextStyle get() = caption1Regular
    val captionBold: TextStyle get() = caption1Bold
    val cardCaption: TextStyle get() = caption1Regular
    val cardDescription: TextStyle get() = subheadRegular
    val cardTitle: TextStyle get() = headlineBold
    val description: TextStyle get() = subheadRegular
    val dialogBody: TextStyle get() = bodyRegular
    val dialogButton: TextStyle get() = systemButtonMedium
    val dialogText: TextStyle get() = bodyRegular
    val dialogTitle: TextStyle get() = title3Bold
    val emptyStateSubtitle: TextStyle get() = subheadRegular
    val emptyStateTitle: TextStyle get() = title3Bold
    val episodeDate: TextStyle get() = caption1Regular
    val episodeDuration: TextStyle get() = caption1Medium
    val episodeSubtitle: TextStyle get() = footnoteRegular
    val episodeTitle: TextStyle get() = headlineBold
    val footer: TextStyle get() = footnoteRegular
    val headerTitle: TextStyle get() = title2Bold
    val heading: TextStyle get() = title2Bold
    val headline: TextStyle get() = headlineBold
    // headlineMedium and headlineSmall read title2Bold and title3Bold rather than headlineBold, so
    // a change to headlineBold does not reach them.
    val headlineMedium: TextStyle get() = title2Bold
    val headlineSmall: TextStyle get() = title3Bold
    val itemHighlight: TextStyle get() = bodyBold
    val itemTitle: TextStyle get() = headlineBold
    val label: TextStyle get() = footnoteBold
    val labelSmall: TextStyle get() = caption2Medium
    val largeTitle: TextStyle get() = largeTitleExtraBold
    val notice: TextStyle get() = footnoteRegular
    val pillLabel: TextStyle get() = caption1SemiBold
    val sectionHeader: TextStyle get() = title3ExtraBold
    val sectionTitle: TextStyle get() = title3ExtraBold
    val smallButton: TextStyle get() = footnoteBold
    val smallButtonText: TextStyle get() = footnoteBold
    val snackbarMessage: TextStyle get() = subheadRegular
    val snackbarTitle: TextStyle get() = subheadBold
    val subHeading: TextStyle get() = title3Medium
    val subtitle: TextStyle get() = subheadRegular
    val timer: TextStyle get() = title1SemiBold
    val title: TextStyle get() = title2Bold
    val titleLarge: TextStyle get() = title1SemiBold
    val titleStyle: TextStyle get() = title2Bold
    // ui300 is the only alias that reads systemBodyRegular. Other slots, such as calloutBold,
    // title4ExtraBold or systemSubheadRegular, have no alias here and are read only through their
    // own property.
    val ui300: TextStyle get() = systemBodyRegular
    // The functions body and label share names with properties. Kotlin tells a function from a
    // property by the call parentheses, and each pair returns the same slot.
    fun body(): TextStyle = bodyRegular
    fun chipLabel(): TextStyle = footnoteBold
    fun label(): TextStyle = footnoteBold
    fun labelStyle(): TextStyle = footnoteBold
    // selectedLabel is the only member that reads footnoteExtraBold, so it can be styled apart
    // from chipLabel and label, which read footnoteBold.
    fun selectedLabel(): TextStyle = footnoteExtraBold
}
