/*
 * Builds a product's offer line. A free trial, when there is one, fills the trial string's
 * placeholder. Otherwise an introductory offer gives its formatted price followed by its period.
 * periodText turns either period into words through a plural resource chosen by its unit.
 */
package offers

import android.content.Context
import app.billing2.Period2
import app.billing2.PeriodUnit
import app.billing2.SubsProduct
import app.subscription.ids.PluralIds
import app.subscription.ids.StringIds

/**
 * The offer line of a package: its free trial ("n days free"), else its introductory price for the
 * intro period; null when the product has neither.
 */
class OfferTextProvider {
    fun format(context: Context, product: SubsProduct): String? {
        // Once a free trial is found, any introductory offer on the same product is ignored.
        product.priceInfo?.freeTrialPeriod?.let { trial ->
            return String.format(context.getString(StringIds.subscription_free_trial), periodText(context, trial))
        }
        val intro = product.introOfferInfo ?: return null
        return "${intro.offerPrice.formatted} ${periodText(context, intro.offerPeriod)}"
    }

    private fun periodText(context: Context, period: Period2): String {
        val plural = when (period.unit) {
            PeriodUnit.Day -> PluralIds.subscription_period_days
            PeriodUnit.Week -> PluralIds.subscription_period_weeks
            PeriodUnit.Month -> PluralIds.subscription_period_months
            PeriodUnit.Year -> PluralIds.subscription_period_years
            // A unit with no plural resource falls back to the period's raw ISO 8601 text.
            PeriodUnit.Unknown -> return period.iso8601
        }
        // The count is passed twice: once to pick the plural form and once as the format argument.
        // A 7-day period therefore selects the form for 7 and prints 7.
        return context.resources.getQuantityString(plural, period.value, period.value)
    }
}
