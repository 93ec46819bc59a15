package model

/**
 * The persistent id of this installation, as sent to the recommendations API.
 */
@JvmInline
value class InstanceId(val id: String)
