package ads2

import android.content.Context
import y50.d0_2

/**
 * Sets up advertising for a Context and exposes a stream of nullable string states.
 */
interface AdvertInitializer {
    suspend fun initialize(ctx: Context)
    fun states(): d0_2<String?>
}
