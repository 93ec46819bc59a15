/*
 * Exposes one OneSignal IDatabase instance through the read-only os property.
 */
package app.device

import com.onesignal.core.internal.database.IDatabase

interface OsProvider {
    val os: IDatabase
}
