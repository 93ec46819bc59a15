/*
 * Holds a reusable lazy-list item lambda that draws the articles group footer.
 */
package ixtetro.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object ArticlesReadHistoryListComposables {

    val FooterItemLambda: @Composable LazyItemScope.() -> Unit = {
        ArticlesGroupFooter()
    }
}
