/*
 * Pairs an overrides provider and an API client with a lock, a Uri-to-Uri map and a Uri set, both
 * ordered by insertion. The secondary constructor builds the client from a Config, using a session
 * created from config.getApi().
 */
package app.audience

import android.net.Uri
import app.auth3.SessionFactory
import app.config3.Config
import java.util.concurrent.locks.ReentrantLock
import app.overrides.AudienceOverridesProvider

open class AudienceOverrideCache(
  private val audienceOverridesProvider: AudienceOverridesProvider, private val apiClient: AudienceApiClient) {
  private val lock = ReentrantLock()
  private val overrides = LinkedHashMap<Uri, Uri>()
  private val cachedUris = LinkedHashSet<Uri>()

  constructor(config: Config, audienceOverridesProvider: AudienceOverridesProvider) : this(audienceOverridesProvider, AudienceApiClient(config,SessionFactory.createSession(config.getApi())))


}
