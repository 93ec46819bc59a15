/*
 * Stand-in for com.sdk.growthbook.model.GBExperiment (GrowthBook Kotlin SDK; not served).
 */
package com.sdk.growthbook.model

data class GBExperiment(val key: String)
