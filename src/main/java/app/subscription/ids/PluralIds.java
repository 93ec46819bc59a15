/*
 * Holds plural resource ids for subscription periods in days, months, weeks and years, as mutable
 * static ints.
 */
package app.subscription.ids;

public final class PluralIds {
    public static int subscription_period_days = 2131886086;

    public static int subscription_period_months = 2131886087;

    public static int subscription_period_weeks = 2131886088;

    public static int subscription_period_years = 2131886089;
}
