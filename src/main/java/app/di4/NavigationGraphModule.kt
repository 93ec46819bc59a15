/*
 * Creates deep link builders into MainActivity's main_flow graph, one aimed at the podcast flow
 * and one at the single article flow. Each call returns a new NavDeepLinkBuilder, so a caller can
 * still add arguments before creating its PendingIntent.
 */
package app.di4

import android.content.Context
import androidx.navigation.NavDeepLinkBuilder
import app.navigation2.NavigationIds
import app.navigation2.NavigationResourceIds
import com.jaltevio.main.ui.main.MainActivity

object NavigationGraphModule {

    fun podcastFlow(context: Context) =
        NavDeepLinkBuilder(context)
            .setComponentName(MainActivity::class.java)
            .setGraph(NavigationResourceIds.main_flow)
            .setDestination(NavigationIds.podcastFlow)

    fun singleArticleFlow(context: Context) =
        NavDeepLinkBuilder(context)
            .setComponentName(MainActivity::class.java)
            .setGraph(NavigationResourceIds.main_flow)
            .setDestination(NavigationIds.singleArticleFlow)
}
