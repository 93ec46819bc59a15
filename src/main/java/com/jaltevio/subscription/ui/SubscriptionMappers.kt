/*
 * Converts billing and trigger types into the analytics enums used for subscription reporting. One
 * mapping handles the product's billing period and the other handles the trigger that opened the
 * paywall.
 */
package com.jaltevio.subscription.ui

import app.analytics3.PaywallTrigger
import app.analytics3.SubscriptionTerm
import app.billing2.PeriodUnit
import app.billing2.SubsProduct
import com.jaltevio.domain.util.SubscriptionTrigger

/**
 * Safe calls send a missing priceInfo, period or unit to OTHER, as do units other than Year or
 * Month, such as a weekly period.
 */
fun SubsProduct.toBillingPeriod(): SubscriptionTerm =
    when (priceInfo?.period?.unit) {
        PeriodUnit.Year -> SubscriptionTerm.ANNUAL
        PeriodUnit.Month -> SubscriptionTerm.MONTHLY
        else -> SubscriptionTerm.OTHER
    }

/**
 * This is an expression when with no else, so it compiles only while every SubscriptionTrigger is
 * listed; adding a trigger requires a branch here.
 */
fun SubscriptionTrigger.toAnalyticsTrigger() : PaywallTrigger =
    when (this) {

        SubscriptionTrigger.NOT_SET -> PaywallTrigger.NOT_SET
        SubscriptionTrigger.PREMIUM -> PaywallTrigger.PREMIUM_TAB
        SubscriptionTrigger.MEN_EDIT -> PaywallTrigger.EDIT
        SubscriptionTrigger.CROSSWORDS -> PaywallTrigger.PUZZLES
        SubscriptionTrigger.TEXT_2_SPEECH -> PaywallTrigger.LISTEN_TO_ARTICLE
        SubscriptionTrigger.SETTINGS -> PaywallTrigger.SETTINGS_TAB
        SubscriptionTrigger.NEWS_DIGEST -> PaywallTrigger.DAILY_BRIEFING
        SubscriptionTrigger.UNLIMITED_ARTICLES -> PaywallTrigger.PAYWALL
        SubscriptionTrigger.EXCLUSIVE_OFFERS -> PaywallTrigger.EXCLUSIVE_OFFERS
        SubscriptionTrigger.AD_FREE -> PaywallTrigger.REMOVE_ADS
        SubscriptionTrigger.IN_FEED_PLACEMENT -> PaywallTrigger.IN_FEED_PLACEMENT
        SubscriptionTrigger.TEASER_COMMENT -> PaywallTrigger.TEASER_COMMENT
        SubscriptionTrigger.ARTICLE_COMMENT -> PaywallTrigger.ARTICLE_COMMENT
        SubscriptionTrigger.APP_ICONS -> PaywallTrigger.APP_ICONS
        SubscriptionTrigger.NEWSLETTERS -> PaywallTrigger.NEWSLETTERS
 }
