/*
 * Events a page load reports to the view model; failures carry an error code and description.
 */
package com.jaltevio.articlecomments.ui.rules

sealed class HouseRulesAction {

    data object PageLoaded : HouseRulesAction()

    data object PageStartLoading : HouseRulesAction()

    data object RetryToLoad : HouseRulesAction()

    data class PageFailedToLoad(val errorCode: Int, val description: String) : HouseRulesAction()
}
