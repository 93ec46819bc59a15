/*
 * Names a fixed set of trigger kinds as parcelable singleton objects, so a value can be passed in
 * a Bundle or Intent and matched exhaustively in a when.
 */
package com.jaltevio.domain.model.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Being data objects, these print their own name and compare equal by type.
 */
sealed class Trigger : Parcelable {
    @Parcelize
    data object NotSet : Trigger()

    @Parcelize
    data object SaveArticles : Trigger()

    @Parcelize
    data object Screen : Trigger()

    @Parcelize
    data object Success : Trigger()

    @Parcelize
    data object Article : Trigger()

    @Parcelize
    data object Commenting : Trigger()

    @Parcelize
    data object Premium : Trigger()

    @Parcelize
    data object Edit : Trigger()

    @Parcelize
    data object Personalise : Trigger()

    @Parcelize
    data object Puzzles : Trigger()

    @Parcelize
    data object Teaser : Trigger()

    @Parcelize
    data object ShareSubscription : Trigger()
}
