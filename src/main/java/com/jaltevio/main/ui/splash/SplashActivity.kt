/*
 * Hosts the splash screen and hands control to MainActivity, carrying over the data it was
 * launched with. onCreate installs the system splash screen and sets the layout. openMainActivity
 * copies the incoming intent into a MainActivity intent through copyIntentExtras, starts it and
 * then finishes. Activity results arriving here are forwarded to the EventBus as login trigger
 * events.
 */
package com.jaltevio.main.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import app.events.AppEvent
import app.events.EventBus
import app.features.DeviceLayout
import com.jaltevio.main.databinding.SplashBinding
import com.jaltevio.main.ui.main.MainActivity
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.Logger
import referrer.ReferrerResolver

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseSplashActivity() {

    @Inject
    lateinit var deviceConfig: DeviceLayout

    /**
     * LazyThreadSafetyMode.NONE skips locking, so this binding must only be read on the main
     * thread; it is inflated on first use in onCreate.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        SplashBinding.inflate(layoutInflater)
    }

    private fun copyIntentExtras(target: Intent): Intent {
        // Assigning flags replaces any existing ones rather than adding to them; SINGLE_TOP reuses
        // a MainActivity already on top of the task, which then gets onNewIntent instead of a new
        // instance being created.
        target.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        target.action = intent.action
        target.data = intent.data

        // Intent extras
        intent.getStringExtra("topicKey")
            ?.let { target.putExtra("topicKey", it) }
        // String extras are copied only when present, so a missing key stays missing on the target
        // instead of becoming an explicit null.
        intent.getStringExtra("activityTitle")
            ?.let { target.putExtra("activityTitle", it) }
        intent.getStringExtra("articleID")
            ?.let { target.putExtra("articleID", it) }
        // utmParams is checked with hasExtra, so the key is copied even when its value is null.
        if (intent.hasExtra("utmParams")) {
            target.putExtra(
                "utmParams",
                intent.getStringExtra("utmParams"),
            )
        }

        // The referrer extra is always set, whatever ReferrerResolver returns for the incoming
        // intent.
        target.putExtra("referrer", ReferrerResolver.resolveReferrer(intent))

        if (intent.hasExtra("media")) {
            target.putExtra("media", intent.getBundleExtra("media"))
        }
        return target
    }

    fun openMainActivity() {
        val newIntent = copyIntentExtras(Intent(this, MainActivity::class.java))
        startActivity(newIntent)
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("#onActivityResult reqCode=$requestCode, result=$resultCode")
        // The emit runs in lifecycleScope, so it is cancelled if the activity is destroyed before
        // it completes.
        lifecycleScope.launch {
            EventBus.emit(
                AppEvent.LoginEvent.LoginTriggerEvent(
                    requestCode,
                    resultCode,
                    data,
                ),
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // On tablets the orientation lock is lifted; on other devices the orientation configured
        // elsewhere is kept.
        if (deviceConfig.isTablet) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }

        installSplashScreen()
        setContentView(binding.root)
    }
}
