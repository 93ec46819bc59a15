/*
 * Either a page to show, with its toolbar title resource and URL, or no page.
 */
package com.jaltevio.myaccount.ui.webcontent

sealed class WebContentPage {
    class PageSpec(val toolbarTitleId: Int, val url: String) : WebContentPage()

    object NoPage : WebContentPage()
}
