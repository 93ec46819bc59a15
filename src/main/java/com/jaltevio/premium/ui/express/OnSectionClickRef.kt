/*
 * Binds the view model's section-click handler as a callback that receives the chosen teaser
 * section.
 */
package com.jaltevio.premium.ui.express

import app.express.ExpressTeaserSection

typealias OnSectionClickRef = (ExpressTeaserSection) -> Unit

fun ExpressPremiumViewModel.OnSectionClickRef(): OnSectionClickRef = { section ->
    onSectionClicked(section)
}
