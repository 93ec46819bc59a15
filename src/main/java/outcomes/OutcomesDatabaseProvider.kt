/*
 * Creates an OsDatabase on the first read of os and returns that one instance afterwards.
 */
package outcomes

import app.device.OsInfo
import app.device.OsProvider
import application.ApplicationHolder
import com.onesignal.session.internal.outcomes.impl.m_2

class OutcomesDatabaseProvider(private val _application: ApplicationHolder) : OsProvider {
    private val lock = Any()
    @Volatile
    private var osDatabase: OsDatabase? = null

    override val os: OsInfo
        get() {
            // Double-checked locking: @Volatile lets later reads skip the lock, and the inner
            // check keeps two racing threads from building two databases.
            if (osDatabase == null) {
                synchronized(lock) {
                    if (osDatabase == null) {
                        osDatabase = OsDatabase(m_2(), _application.appContext)
                    }
                }
            }
            return osDatabase!!
        }
}
