/*
 * Enumerates the two push providers a PushService reports as its type.
 */
package app.push2

enum class PushProvider {
    Airship,
    OneSignal
}
