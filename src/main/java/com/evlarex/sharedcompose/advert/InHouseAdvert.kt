package com.evlarex.sharedcompose.advert

import advert.AdvertPosition
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import com.jaltevio.domain.model.ArticleStyle
import app.features.Audience
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.KClass
import kotlin.reflect.full.primaryConstructor
import kotlinx.parcelize.Parcelize
import app.resources.Drawables
import app.resources.StringRes

/**
 * Represents an in-house advert, an advertisement which is published by the app itself rather than by
 * some other entity.
 */
sealed class InHouseAdvert
    /**
     * Constructor parameters stay in this order because pickAdvert passes arguments by parameter
     * position.
     */
    @Keep
    private constructor(
        open val flavorTheme: Audience,
        private val sectionStyle: ArticleStyle,
        val artworkPosition: AdvertPosition,
        @DrawableRes val artworkRes: Int,
        @androidx.annotation.StringRes val headingRes: Int,
        @androidx.annotation.StringRes val descriptionRes: Int,
    ) : Parcelable {
        /**
         * A call-to-action for the user to save articles for later that they are interested in.
         */
        @Parcelize
        data class SaveArticles
            @Keep
            constructor(
                override val flavorTheme: Audience,
                private val sectionStyle: ArticleStyle,
            ) : InHouseAdvert(
                    flavorTheme = flavorTheme,
                    sectionStyle = sectionStyle,
                    artworkPosition = AdvertPosition.Bottom,
                    artworkRes = Drawables.ic_ifp_register_save_articles,
                    headingRes = StringRes.in_house_ad_save_article_heading,
                    descriptionRes = StringRes.in_house_ad_save_article_description,
                )

        /**
         * A call-to-action for the user to turn on push notifications which are available in this
         * build
         */
        @Parcelize
        data class Notifications
            @Keep
            constructor(
                override val flavorTheme: Audience,
                private val sectionStyle: ArticleStyle,
            ) : InHouseAdvert(
                    flavorTheme = flavorTheme,
                    sectionStyle = sectionStyle,
                    artworkPosition = AdvertPosition.Top,
                    artworkRes = Drawables.ic_ifp_push_notifications,
                    headingRes = StringRes.in_house_ad_notifications_heading,
                    descriptionRes = StringRes.in_house_ad_notifications_description,
                )

        /**
         * A call-to-action for the user to turn on personalised news feed which are available in this
         * build
         */
        @Parcelize
        data class MyNews
            @Keep
            constructor(
                override val flavorTheme: Audience,
                private val sectionStyle: ArticleStyle,
            ) : InHouseAdvert(
                    flavorTheme = flavorTheme,
                    sectionStyle = sectionStyle,
                    artworkPosition = AdvertPosition.Bottom,
                    artworkRes = Drawables.ic_iha_premium,
                    headingRes = StringRes.in_house_ad_my_news_heading,
                    descriptionRes = StringRes.in_house_ad_my_news_description,
                )

        // Rotation state lives in the companion, so every caller in the process shares one
        // sequence of adverts.
        companion object {
            /**
             * The index the advert rotation starts from.
             */
            const val INITIAL_INDEX = 0
            /**
             * The type of the adverts which are available.
             */
            private val advertTypes =
                listOf(
                    SaveArticles::class,
                    Notifications::class,
                    MyNews::class,
                )
            /**
             * A counter for keeping track of the next item to display in the flow.
             */
            val rotationCounter = AtomicInteger(INITIAL_INDEX)
            /**
             * Pick the next advert to show from the available advert types.
             *
             * @param theme the flavor theme of the advert.
             * @param style the section style of the article to show advert within.
             * @param arePushSectionsAvailable whether the notifications advert may be picked.
             */
            fun pickAdvert(
                theme: Audience,
                style: ArticleStyle,
                arePushSectionsAvailable: Boolean,
            ): InHouseAdvert {
                // With push sections unavailable the list shrinks to two entries, so earlier
                // indices can point past its end.
                val availableAdvertTypes =
                    if (arePushSectionsAvailable) {
                        advertTypes
                    } else {
                        advertTypes
                            .filter {
                                it != Notifications::class
                            }
                    }

                // getAndUpdate returns the index before advancing, so this call shows the stored
                // advert and saves the following one atomically across threads.
                val nextIndex = rotationCounter.getAndUpdate { nextIndex(availableAdvertTypes, it) }
                // If the stored index came from the longer list, for example 2 after showing
                // Notifications, it is out of range for the two-item list and falls back to 0.
                val currentIndex =
                    if (nextIndex in availableAdvertTypes.indices) nextIndex else INITIAL_INDEX

                // Each advert type is a data class with a primary constructor, so checkNotNull
                // only guards the reflective lookup.
                val instance = checkNotNull(availableAdvertTypes[currentIndex].primaryConstructor)

                // Arguments bind by position: parameter 0 must be flavorTheme and parameter 1
                // sectionStyle in every subclass.
                return instance.callBy(
                    mapOf(
                        instance.parameters[0] to theme,
                        instance.parameters[1] to style,
                    ),
                )
            }

            /**
             * Computes the next index given the existing [index] and the size of the [list] for which
             * the next index should not exceed. As soon as the [list] has reached the end, reset [index]
             * back to the [INITIAL_INDEX].
             */
            private fun nextIndex(
                list: List<KClass<out InHouseAdvert>>,
                index: Int,
            ): Int = (index + 1) % list.size
        }
    }
