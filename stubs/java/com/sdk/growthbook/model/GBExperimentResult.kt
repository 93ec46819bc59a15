/*
 * Stand-in for com.sdk.growthbook.model.GBExperimentResult (GrowthBook Kotlin SDK; not served).
 */
package com.sdk.growthbook.model

data class GBExperimentResult(
    val key: String,
    val inExperiment: Boolean,
    val variationId: Int,
)
