/*
 * Maps each ShareTarget to a newly created placement Content on every call. The when has no else
 * branch, so a new ShareTarget case will not compile until it is mapped here.
 */
package app.article.links

import app.feed.model.ShareTarget
import com.jaltevio.article.fragment.adapter.content.NotificationsPlacementContent
import com.jaltevio.article.fragment.adapter.content.WhatsAppPlacementContent
import com.jaltevio.domain.model.content.Content

/**
 * The in-article placement card for a placement target; NoneTarget has none.
 */
object PlacementContentMapper {
    fun toPlacementContent(target: ShareTarget): Content? = when (target) {
        ShareTarget.WhatsAppTarget -> WhatsAppPlacementContent()
        ShareTarget.NotificationsTarget -> NotificationsPlacementContent()
        ShareTarget.NoneTarget -> null
    }
}

/**
 * Top-level alias, so callers can skip the object name.
 */
fun toPlacementContent(target: ShareTarget): Content? = PlacementContentMapper.toPlacementContent(target)
