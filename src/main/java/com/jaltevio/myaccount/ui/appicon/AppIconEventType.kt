/*
 * One-shot actions the icon view model asks its fragment to carry out.
 */
package com.jaltevio.myaccount.ui.appicon

enum class AppIconEventType {
    OpenSubscriptionForm
}
