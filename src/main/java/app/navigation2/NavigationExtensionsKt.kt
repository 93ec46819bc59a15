/*
 * Extensions that turn an AppLink's url into a NavDeepLinkRequest and navigate to it, either with
 * the caller's NavOptions or with an optional pop-up target.
 */
package app.navigation2

import android.net.Uri
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import app.deeplink.AppLink
import androidx.navigation.NavDeepLinkRequest

fun NavController.navigate(destination: AppLink, navOptions: NavOptions?) {
    this.navigate(destination.toDeepLink(), navOptions)
}

fun NavController.navigateWithPopUp(
    deepLinkDestination: AppLink,
    popUpTo: Boolean = false,
    popUpDestination: Int = graph.startDestinationId
) {
    val builder = NavOptions.Builder()

    // With popUpTo false the builder stays empty; with true it pops back to popUpDestination,
    // which defaults to the graph's start destination and is kept (inclusive false).
    if (popUpTo)
        builder.setPopUpTo(popUpDestination, false)

    this.navigate(deepLinkDestination.toDeepLink(), builder.build())
}

private fun AppLink.toDeepLink(): NavDeepLinkRequest =
    NavDeepLinkRequest.Builder.fromUri(Uri.parse(this.url)).build()
