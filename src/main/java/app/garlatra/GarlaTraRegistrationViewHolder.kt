/*
 * Binds the in-feed registration card: each visual resource and the sign-in trigger are picked by
 * a when over the presenter's placement type, read afresh on every property access. Two cold flows
 * turn taps into feed actions: the action button records the dismissal and emits a
 * RegistrationOfferAction, while registrationFlow hands a block that saves the placement type to
 * the base class's dismissClicks.
 */
package app.garlatra

import android.view.View
import app.article.ui.FeedCardAction
import app.feed.model.NotificationType2
import app.feed.model.NotificationType2.RegistrationType.COMMENTING
import app.feed.model.NotificationType2.RegistrationType.NONE
import app.feed.model.NotificationType2.RegistrationType.PERSONALISE
import app.feed.model.NotificationType2.RegistrationType.SAVE_ARTICLES
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import designsystem.R as DesignR
import app.util.debounce
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import teaser.infeed.BaseTeaserGarlaTraViewHolder
import teaserui.R
import reactivecircus.flowbinding.android.view.clicks

class GarlaTraRegistrationViewHolder(
    view: View,
    override val presenter: GarlaTraRegistrationPresenter
) : BaseTeaserGarlaTraViewHolder(view, presenter) {
    /**
     * Each getter re-reads presenter.placementType, so a changed filter shows on the next bind.
     * These whens have no else branch, so a new placement type must be added to every one of them.
     */
    override val backgroundRes: Int
        get() = when (presenter.placementType) {
            NONE -> R.drawable.view_in_feed_placement_decorative_one_background
            PERSONALISE -> R.drawable.view_in_feed_placement_decorative_three_background
            COMMENTING -> R.drawable.view_in_feed_placement_decorative_two_background
            SAVE_ARTICLES -> R.drawable.view_in_feed_placement_decorative_four_background
        }

    /**
     * NONE yields 0 here and for the description and image in place of a resource ID, so that type
     * carries no title, description or image resource.
     */
    override val titleRes: Int
        get() = when (presenter.placementType) {
            NONE -> 0
            PERSONALISE -> R.string.ifp_registration_personalise_title
            COMMENTING -> R.string.ifp_registration_commenting_title
            SAVE_ARTICLES -> R.string.ifp_registration_save_articles_title
        }

    override val titleColorRes: Int
        get() = when (presenter.placementType) {
            NONE -> DesignR.color.DecorativeOneLayer_Foreground
            PERSONALISE -> DesignR.color.DecorativeThreeLayer_Foreground
            COMMENTING -> DesignR.color.DecorativeTwoLayer_Foreground
            SAVE_ARTICLES -> DesignR.color.DecorativeFourLayer_Foreground
        }

    override val descriptionTextRes: Int
        get() = when (presenter.placementType) {
            NONE -> 0
            PERSONALISE -> R.string.ifp_registration_personalise_description
            COMMENTING -> R.string.ifp_registration_commenting_description
            SAVE_ARTICLES -> R.string.ifp_registration_save_articles_description
        }

    override val actionTextRes: Int
        get() = R.string.ifp_registration_button_text

    override val imageRes: Int
        get() = when (presenter.placementType) {
            NONE -> 0
            PERSONALISE -> DesignR.drawable.ic_ifp_register_personalise
            COMMENTING -> DesignR.drawable.ic_ifp_register_commenting
            SAVE_ARTICLES -> DesignR.drawable.ic_ifp_register_save_articles
        }

    /**
     * A fresh Registration instance is built on each read; it is the same type the presenter
     * records in markDismissed.
     */
    override val dismissType: NotificationType2
        get() = NotificationType2.Registration()

    /**
     * Observe user interaction with the placement
     * and emit the related [FeedCardAction].
     */
    val registrationButtonClick: Flow<FeedCardAction.RegistrationOfferAction>
        get() = flow {
            // A click that gets through the 1000 ms debounce first records the dismissal, then
            // emits the action.
            actionButton.clicks()
                .debounce(1000L)
                .collect {
                    presenter.markDismissed()

                    // View, adapter position and origin are read at click time;
                    // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) if the holder is no
                    // longer bound.
                    val view = itemView
                    val position = bindingAdapterPosition
                    val entryPoint = SsoEventOrigin.GarlaTra(trigger)

                    emit(
                        FeedCardAction.RegistrationOfferAction(
                            view = view,
                            position = position,
                            ssoEventOrigin = entryPoint
                        )
                    )
                }
        }

    /**
     * Gives the sign-in Trigger carried in the GarlaTra SsoEventOrigin; NONE maps to
     * Trigger.NotSet.
     */
    private val trigger: Trigger
        get() = when (presenter.placementType) {
            NONE -> Trigger.NotSet
            PERSONALISE -> Trigger.Personalise
            COMMENTING -> Trigger.Commenting
            SAVE_ARTICLES -> Trigger.SaveArticles
        }

    /**
     * Observe user interaction with the placement
     * and emit the related [FeedCardAction].
     */
    val registrationFlow: Flow<FeedCardAction>
        get() = dismissClicks(NotificationType2.Registration()) {
            presenter.savePlacementType()
        }
}
