/*
 * Contract for placement bookkeeping: consumed flags per notification type, a rotating
 * registration placement with dismissal per type, and two counters that report when the
 * article-first and primary-tag placements are due.
 */
package app.preferences

import app.feed.model.NotificationType2 as NotificationType
import app.feed.model.NotificationType2.RegistrationType

interface GarlaTraRepository {

    fun markConsumed(type: NotificationType)

    fun isConsumed(type: NotificationType): Boolean

    fun advancePlacement()

    val placementToDisplay: RegistrationType

    fun markDismissed(type: RegistrationType)

    fun isDismissed(type: RegistrationType): Boolean

    fun isArticleFirstPlacementDue(): Boolean

    fun incrementArticleFirstPlacementCount()

    fun resetArticleFirstPlacementCount()

    fun isWhatsappArticlePlacementConsumed(): Boolean

    fun markWhatsappArticlePlacementConsumed()

    fun isPrimaryTagPlacementDue(): Boolean

    fun incrementPrimaryTagPlacementCount()
}
