/*
 * Wraps the OneSignal SDK as the app's push service. refresh initialises the SDK once with consent
 * required, then keeps SDK consent, opt-in and the subscriber tag in step with app and system
 * state. Two state flows expose permission and opt-in, and SDK observers update them. Opt-in and
 * tag calls go straight to the SDK, while the read helpers return defaults until the SDK is
 * initialised.
 */
package com.jaltevio.notifications.onesignal

import android.app.Application
import android.content.Context
import com.onesignal.OneSignal
import com.onesignal.debug.LogLevel
import com.onesignal.notifications.IPermissionObserver
import com.onesignal.user.subscriptions.IPushSubscriptionObserver
import com.onesignal.user.subscriptions.PushSubscriptionChangedState
import app.subscription.Identifiers
import environment.isStaging
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.Logger
import app.push2.InAppMessageHandler
import app.push2.PushProvider
import app.push2.PushService
import app.push2.Tag as Tag2
import app.subscription4.SubscriptionManager

class OneSignalNotificationService(
  private val context: Context,
  private val config: Identifiers,
  private val subscriptionRepository: SubscriptionManager,
  private val notificationsManager: InAppMessageHandler,
  private val scope: CoroutineScope,
  private val dispatcher: CoroutineDispatcher,
) : PushService {

  override val type = PushProvider.OneSignal

  /**
   * Both start false and get real values only in the refresh call that initialises the SDK; the
   * observers keep them current after that.
   */
  private val _consentState = MutableStateFlow(false)
  private val _optedInState = MutableStateFlow(false)
  val consentFlow: StateFlow<Boolean> = _consentState.asStateFlow()
  val optedInFlow: StateFlow<Boolean> = _optedInState.asStateFlow()

  private fun launchConsentStateUpdate() {
    // Checks notificationsManager.isDisplayed() on the injected dispatcher in scope, so the
    // consent flag may change after the caller has returned.
    scope.launch(dispatcher) {
      syncOsConsent(notificationsManager.isDisplayed())
    }
  }

  /**
   * Writes and logs only when the value differs, so repeated calls with the same state do nothing.
   */
  private fun syncOsConsent(osNotificationsState: Boolean) {
    // Keep the SDK consent flag in line with the given state.
    if (OneSignal.consentGiven != osNotificationsState) {
      OneSignal.consentGiven = osNotificationsState
      Logger.forTag("PushNotifications").log("OneSignal.consentGiven=${OneSignal.consentGiven}")
    }
  }

  override fun setSubscribed(enabled: Boolean) {
    Logger.forTag("PushNotifications").log("Enable notifications")
    when (enabled) {
      true -> OneSignal.User.pushSubscription.optIn()
      false -> OneSignal.User.pushSubscription.optOut()
    }
  }

  /**
   * Tags added this way always store the string "true" as their value.
   */
  override fun addTag2(key: String) = OneSignal.User.addTag(key, true.toString())

  override fun removeTag(key: String) {
    OneSignal.User.removeTag(key)
  }

  override fun refresh() {

    // Once the SDK is initialised, later calls only resync consent; the observers and the tag
    // collector are registered only by the call that initialises it.
    if (OneSignal.isInitialized) {
      launchConsentStateUpdate()
      return
    }

    // This is set before initWithContext, so consent is required from the start;
    // launchConsentStateUpdate and the permission observer then supply it.
    OneSignal.consentRequired = true

    if (context.isStaging()) {
      Logger.forTag("PushNotifications").log("OneSignal staging initialize")
      OneSignal.Debug.logLevel = LogLevel.DEBUG
      // The cast requires an Application context; any other Context throws ClassCastException
      // here.
      OneSignal.initWithContext(context as Application, config.primary)
    } else {
      OneSignal.initWithContext(context as Application, config.secondary)
    }

    _consentState.value = OneSignal.Notifications.permission
    _optedInState.value = isOptedIn()
    launchConsentStateUpdate()

    OneSignal.Notifications.addPermissionObserver(object : IPermissionObserver {
      override fun onNotificationPermissionChange(permission: Boolean) {
        syncOsConsent(osNotificationsState = permission)
        _consentState.value = permission
      }
    })

    OneSignal.User.pushSubscription.addObserver(object : IPushSubscriptionObserver {
      override fun onPushSubscriptionChange(state: PushSubscriptionChangedState) {
        val isOptedIn = state.current.optedIn
        // Acts only on real changes. If isVisible() disagrees with the new opt-in, setSubscribed
        // restores the app's value; for example, isVisible true with optedIn false calls optIn().
        if (isOptedIn != _optedInState.value) {
          _optedInState.value = isOptedIn
          val areEnabled = notificationsManager.isVisible()
          if (areEnabled xor isOptedIn) {
            Logger.forTag("PushNotifications")
              .log("Update OptIn, App&OsNotifEnabled=$areEnabled, OptIn=$isOptedIn")
            setSubscribed(areEnabled)
          }
        }
      }
    })

    // Mirror the subscriber status into the "app_subscriber" tag.
    subscriptionRepository.observeStatus()
      .onEach { addTagEntry(Tag2("app_subscriber", it.toString())) }
      .launchIn(scope)
  }

  fun addTagEntry(tag: Tag2) {
    OneSignal.User.addTag(tag.key, tag.value)
  }

  fun isOptedIn(): Boolean {
    // Returns false before initialisation instead of reading the SDK user.
    val isOptedIn = if (OneSignal.isInitialized) OneSignal.User.pushSubscription.optedIn else false
    Logger.forTag("PushNotifications").log("OptIn=$isOptedIn")
    return isOptedIn
  }

  /**
   * Like isOptedIn, this returns an empty list before initialisation; otherwise it copies each SDK
   * tag into a Tag2.
   */
  fun getTags2(): List<Tag2> = if (!OneSignal.isInitialized) {
    emptyList()
  } else {
    OneSignal.User.getTags().entries.map { Tag2(it.key, it.value) }
  }

  /**
   * Routes through addTagEntry, so repeated calls just set the same value again.
   */
  fun markMigratedUser() {
    val tag = Tag2(
      key = "is_migrated_user",
      value = "true",
    )
    addTagEntry(tag)
  }
}
