/*
 * Stand-in for com.sdk.growthbook.utils.GBError (GrowthBook Kotlin SDK; not served).
 */
package com.sdk.growthbook.utils

class GBError(val errorMessage: String)
