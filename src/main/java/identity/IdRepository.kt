package identity

import ads2.AdvertInitializer
import android.content.Context
import auth3.SettingsStore
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The advertising id, or a random id where the device gives none; stored as the installation
 * identifier and replayed to the states() collectors (null until initialize has run).
 */
class IdRepository(
    private val idClient: IdClient,
    private val randomId: RandomIdGenerator,
    private val userPrefManager: SettingsStore,
) : AdvertInitializer {
    private val state = MutableStateFlow<String?>(null)

    override suspend fun initialize(ctx: Context) {
        val id = idClient.advertisingId(ctx) ?: randomId.newId()
        userPrefManager.setInstallationIdentifier(id)
        state.value = id
    }

    override fun states(): Flow<String?> = state

    fun interface RandomIdGenerator {
        fun newId(): String
    }

    class DefaultRandomIdGenerator : RandomIdGenerator {
        override fun newId(): String = UUID.randomUUID().toString()
    }
}
