/*
 * Describes advert setup that suspends to initialize and streams nullable string states.
 */
package ads2

import android.content.Context
import kotlinx.coroutines.flow.Flow

interface AdvertInitializer {
    suspend fun initialize(ctx: Context)
    fun states(): Flow<String?>
}
