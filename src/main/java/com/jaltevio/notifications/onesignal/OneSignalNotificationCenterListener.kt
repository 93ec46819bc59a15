/*
 * Receives OneSignal notifications and forwards title, body and article id to the app event bus,
 * but only when the launch URL yields an article id and a body is present.
 */
package com.jaltevio.notifications.onesignal

import androidx.annotation.Keep
import com.onesignal.notifications.INotificationReceivedEvent
import com.onesignal.notifications.INotificationServiceExtension
import app.events.AppEvent
import app.events.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.links.extractArticleId

@Keep
class OneSignalNotificationCenterListener : INotificationServiceExtension {

  override fun onNotificationReceived(event: INotificationReceivedEvent) {

    val notification = event.notification
    val title = notification.title
    val body = notification.body
    val launchUrl = notification.launchURL
    val articleId = launchUrl?.extractArticleId()

    // The title may still be null here; only the article id and body are required.
    if (articleId == null || body == null) return

    // Each notification gets a new scope on the default dispatcher, so the callback returns before
    // emit runs.
    CoroutineScope(Dispatchers.Default).launch {
      EventBus.emit(AppEvent.NotificationReceivedEvent(title, body, articleId))
    }
  }
}
