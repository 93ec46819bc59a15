/*
 * Stand-in for com.sdk.growthbook.model.GBFeatureResult (GrowthBook Kotlin SDK; not served): a
 * feature's evaluated value and whether it is on.
 */
package com.sdk.growthbook.model

import kotlinx.serialization.json.JsonElement

data class GBFeatureResult(
    val value: JsonElement?,
    val on: Boolean,
    val source: GBFeatureSource,
    val experiment: GBExperiment? = null,
    val experimentResult: GBExperimentResult? = null,
)
