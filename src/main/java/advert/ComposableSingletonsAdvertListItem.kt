/*
 * Supplies a reusable composable lambda, with receiver t0_2, that shows the remove-ads label
 * uppercased in the theme's button style.
 */
package advert

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.StringRes
import b0.t0_2
import theme.AppTheme

object ComposableSingletonsAdvertListItem {

  val removeAdsLabel: @Composable t0_2.() -> Unit = { RemoveAdsLambda.content(this) }

  object RemoveAdsLambda {
    @Composable
    fun content(scope: t0_2) {
      Text(
        text = stringResource(StringRes.ad_remove_ads).uppercase(),
        style = AppTheme.typography.button,
      )
    }
  }
}
