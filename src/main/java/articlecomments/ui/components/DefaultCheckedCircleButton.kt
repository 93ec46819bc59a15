/*
 * Builds Material3 IconButtonColors from the theme for checked, flipped-checked and unchecked
 * circle buttons.
 */
package articlecomments.ui.components

import androidx.compose.runtime.Composable
import theme.AppTheme
import androidx.compose.material3.IconButtonColors as q0_2

object DefaultCheckedCircleButton {
  /**
   * Arguments are positional: container, content, disabled container, disabled content; disabled
   * content uses the secondary colour.
   */
  @Composable
  fun checkedColors(): q0_2 = q0_2(
    AppTheme.colors.checkedButton().background,
    AppTheme.colors.checkedButton().content,
    AppTheme.colors.checkedButton().background,
    AppTheme.colors.checkedButton().secondary,
  )

  // Checked colours with the first two colours swapped; the last two keep their defaults
  @Composable
  fun flippedCheckedColors(): q0_2 = checkedColors().copy(
    containerColor = AppTheme.colors.checkedButton().content,
    contentColor = AppTheme.colors.checkedButton().background,
  )

  /**
   * Unchecked buttons use the secondary colour for content, whether enabled or disabled.
   */
  @Composable
  fun uncheckedColors(): q0_2 = q0_2(
    AppTheme.colors.uncheckedButton().background,
    AppTheme.colors.uncheckedButton().secondary,
    AppTheme.colors.uncheckedButton().background,
    AppTheme.colors.uncheckedButton().secondary,
  )
}
