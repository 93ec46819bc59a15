package com.jaltevio.notifications

import android.net.Uri

/**
 * Reported when a push deep link is not one the app opens (written: the tree names it in
 * PushNotificationDeepLinkActivity, which logs it and finishes).
 */
class UnrecognizedDeepLink(uri: Uri?) : IllegalArgumentException("Unrecognized deep link: $uri")
