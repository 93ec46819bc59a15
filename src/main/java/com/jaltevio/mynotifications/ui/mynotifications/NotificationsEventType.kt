/*
 * Kinds of one-off UI events the notifications view model queues for the screen.
 */
package com.jaltevio.mynotifications.ui.mynotifications

enum class NotificationsEventType {
    RequestNotificationsPermission,
    OpenNotificationsSystemSettings,
    OpenArticleComments,
}
