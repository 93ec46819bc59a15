/*
 * Wraps a Config and a Session that are supplied at construction and kept private.
 */
package app.audience

import app.auth3.Session
import app.config3.Config

class AudienceApiClient(
  private val config: Config, private val session: Session) {


  private companion object

}
