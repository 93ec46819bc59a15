/*
 * A single immutable set of Dp defaults plus one IntSize; nothing is computed, and every value is
 * a literal default. Many names repeat a value (paddingSmall, spacingS and spacingSmall are all
 * 8.dp), so a copy() that changes one leaves its synonyms as they were. Equality and hashing come
 * from the data class and cover every field, so two instances that differ in any one size are
 * unequal. The functions at the end return their same-named properties unchanged.
 */
package tokens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

/**
 * The spacing, padding, corner and component sizes screens read through AppTheme.sizes (also read
 * as dimens, dimensions and spacing). One instance per theme; a data class, so a screen may copy() it
 * with some sizes changed.
 */
data class Sizes(
    val actionSpacing: Dp = 8.dp,
    val bottomPaddingForFragmentBackButton: Dp = 72.dp,
    val buttonHeight: Dp = 48.dp,
    val buttonMinHeight: Dp = 40.dp,
    val buttonPadding: Dp = 12.dp,
    val cardContent: Dp = 16.dp,
    val cardCornerRadius: Dp = 8.dp,
    val cardElevation: Dp = 2.dp,
    val cardPadding: Dp = 16.dp,
    val cardSpacing: Dp = 12.dp,
    val checkedCircleSize: Dp = 24.dp,
    val chipCornerRadius: Dp = 16.dp,
    val collapsedCornerRadius: Dp = 28.dp,
    val collapsedPlayerSize: Dp = 56.dp,
    val componentIconSize: Dp = 24.dp,
    val content: Dp = 16.dp,
    val contentPadding: Dp = 16.dp,
    val contentSpacing: Dp = 8.dp,
    val cornerRadius: Dp = 8.dp,
    val cornerSmall: Dp = 4.dp,
    val dialogCornerRadius: Dp = 16.dp,
    val edgeSpacing: Dp = 16.dp,
    val errorPadding: Dp = 24.dp,
    val expandedCornerRadius: Dp = 16.dp,
    val extraLarge: Dp = 32.dp,
    val extraSmall: Dp = 2.dp,
    val floatingActionButtonCornerRadius: Dp = 16.dp,
    val floatingActionButtonSize: Dp = 56.dp,
    val headerPadding: Dp = 16.dp,
    val horizontalPadding: Dp = 16.dp,
    val iconButton: Dp = 48.dp,
    val iconCornerRadius: Dp = 8.dp,
    val iconPadding: Dp = 8.dp,
    val iconSize: Dp = 24.dp,
    val iconSpacing: Dp = 8.dp,
    val illustrationSize: Dp = 120.dp,
    val imageCornerRadius: Dp = 8.dp,
    val innerPadding: Dp = 12.dp,
    val innerSpacing: Dp = 4.dp,
    val insetLarge: Dp = 24.dp,
    val insetSmall: Dp = 8.dp,
    val itemSpacing: Dp = 12.dp,
    val labelSpacing: Dp = 4.dp,
    val large: Dp = 24.dp,
    val listEndSpacing: Dp = 80.dp,
    val listItemVerticalPadding: Dp = 12.dp,
    val loadingWheelLarge: Dp = 64.dp,
    val loadingWheelMedium: Dp = 40.dp,
    val loadingWheelSmall: Dp = 24.dp,
    val loadingWheelStrokeLarge: Dp = 6.dp,
    val loadingWheelStrokeMedium: Dp = 4.dp,
    val loadingWheelStrokeSmall: Dp = 3.dp,
    val m: Dp = 12.dp,
    val maxButtonHeight: Dp = 56.dp,
    val medium: Dp = 16.dp,
    val padding: Dp = 16.dp,
    val paddingLarge: Dp = 24.dp,
    val paddingMedium: Dp = 16.dp,
    val paddingSmall: Dp = 8.dp,
    val paragraphSpacing: Dp = 12.dp,
    val s: Dp = 8.dp,
    val screenPadding: Dp = 16.dp,
    val sectionPadding: Dp = 24.dp,
    val sectionSpacing: Dp = 24.dp,
    val shape: Dp = 8.dp,
    val small: Dp = 8.dp,
    val smallSpacing: Dp = 4.dp,
    val spacing: Dp = 8.dp,
    val spacingL: Dp = 24.dp,
    val spacingLarge: Dp = 24.dp,
    val spacingM: Dp = 16.dp,
    val spacingMedium: Dp = 16.dp,
    val spacingS: Dp = 8.dp,
    val spacingSmall: Dp = 8.dp,
    val spacingXs: Dp = 4.dp,
    val standardSpacing: Dp = 16.dp,
    val textPadding: Dp = 8.dp,
    val textSpacing: Dp = 4.dp,
    val topSpacing: Dp = 16.dp,
    val trailingIconSize: Dp = 24.dp,
    val verticalPadding: Dp = 12.dp,
    /** Width and height of the expanded mini player, in dp. */
    val expandedPlayerSize: IntSize = IntSize(360, 200),
) {
    // Some screens read these sizes as calls.
    fun actionSpacing(): Dp = actionSpacing
    // A function may share its property's name, because the property compiles to getCardPadding;
    // the two do not clash on the JVM.
    fun cardPadding(): Dp = cardPadding
    fun cardSpacing(): Dp = cardSpacing
    fun chipCornerRadius(): Dp = chipCornerRadius
    // componentIconSize, iconSize and trailingIconSize all default to 24.dp but are separate
    // fields; this call reads only componentIconSize.
    fun componentIconSize(): Dp = componentIconSize
    fun contentPadding(): Dp = contentPadding
    // Reads horizontalPadding only, not padding or contentPadding, though all three default to
    // 16.dp.
    fun horizontalPadding(): Dp = horizontalPadding
    // These calls read the current instance's fields, so after a copy() with a changed field they
    // return the new value.
    fun itemSpacing(): Dp = itemSpacing
}
