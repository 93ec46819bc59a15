/*
 * Factory functions for the identity client, random id generator and id repository; each call
 * creates a new instance, and the repository is returned typed as AdvertInitializer.
 */
package app.module

import ads2.AdvertInitializer
import auth3.SettingsStore
import identity.IdClient
import identity.IdRepository

object IdModule {

    fun createIdClient(): IdClient = IdClient.Impl()

    fun createRandomIdFactory(): IdRepository.RandomIdGenerator = IdRepository.DefaultRandomIdGenerator()

    fun createIdRepository(
        idClient: IdClient,
        randomId: IdRepository.RandomIdGenerator,
        userPrefManager: SettingsStore,
    ): AdvertInitializer = IdRepository(idClient, randomId, userPrefManager)
}
