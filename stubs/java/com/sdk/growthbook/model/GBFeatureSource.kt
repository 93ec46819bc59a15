/*
 * Stand-in for com.sdk.growthbook.model.GBFeatureSource (GrowthBook Kotlin SDK; not served).
 */
package com.sdk.growthbook.model

@Suppress("EnumEntryName")
enum class GBFeatureSource { unknownFeature, defaultValue, force, experiment }
