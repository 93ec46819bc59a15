package app.navigation2

import android.net.Uri
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import app.deeplink.AppLink
import e8.m_2

fun NavController.navigate(destination: AppLink, navOptions: NavOptions?) {
    this.W(destination.toDeepLink(), navOptions)
}

fun NavController.navigateWithPopUp(
    deepLinkDestination: AppLink,
    popUpTo: Boolean = false,
    popUpDestination: Int = H().Q()
) {
    val builder = NavOptions.Builder()

    // Without popUpTo, popUpDestination is ignored and default options are used. The false
    // argument keeps the popUpTo destination on the stack.
    if (popUpTo)
        builder.setPopUpTo(popUpDestination, false)

    this.W(deepLinkDestination.toDeepLink(), builder.a())
}

/**
 * The link's url must parse as a Uri to build the deep link.
 */
private fun AppLink.toDeepLink(): m_2 =
    m_2.a_2.d.a(Uri.parse(this.url)).a()
