/*
 * Treats a smallest screen width under 600dp as a phone.
 */
package ui.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

@Composable
fun isPhone(): Boolean = LocalConfiguration.current.smallestScreenWidthDp < 600
