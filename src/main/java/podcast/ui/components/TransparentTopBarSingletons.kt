/*
 * Holds composable lambdas as object-level values, so each property returns the same lambda
 * instance on every access instead of a new one per call.
 */
package podcast.ui.components

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.jaltevio.podcast.R

/**
 * Composable lambdas shared by [TransparentTopBar].
 */
internal object TransparentTopBarSingletons {
    val backIconLambda: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.ic_arrow_back_podcast),
            contentDescription = "Back",
        )
    }
    val emptyContentLambda: @Composable () -> Unit = { /* empty */ }
    /**
     * Passes true to TopBarAction on every invocation.
     */
    val actionLambda: @Composable () -> Unit = { TopBarAction(true) }
}
