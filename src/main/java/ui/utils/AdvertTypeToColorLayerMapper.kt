/*
 * Picks the theme LayerScheme for each in-house advert type from AppTheme.colors; the getter is
 * @Composable because it reads the current theme.
 */
package ui.utils

import androidx.compose.runtime.Composable
import app.theme2.LayerScheme
import com.evlarex.sharedcompose.advert.InHouseAdvert
import theme.AppTheme

val InHouseAdvert.styledAdDecorativeColorsOrDefault: LayerScheme
  @Composable get() = when (this) {
    is InHouseAdvert.MyNews -> AppTheme.colors.myNewsLayer
    is InHouseAdvert.Notifications -> AppTheme.colors.notificationsLayer
    is InHouseAdvert.SaveArticles -> AppTheme.colors.saveArticlesLayer
  }
