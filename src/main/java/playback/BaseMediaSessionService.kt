/*
 * Gives a media session service its Hilt service component through a ServiceComponentManager that
 * is built on first use and then reused.
 */
package playback

import androidx.media3.session.MediaSessionService
import app.media3.MediaServiceInjector
import com.jaltevio.media.mediasession.MediaPlaybackService
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Hilt-form base of the media session service: builds the service component from the
 * application component and injects the service once, before its own onCreate runs.
 */
abstract class BaseMediaSessionService : MediaSessionService(), GeneratedComponentManagerHolder {

    private val componentManager by lazy { ServiceComponentManager(this) }

    /**
     * Stops a second injection if onCreate runs again on the same instance.
     */
    private var injected = false

    override fun componentManager(): ServiceComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate() {
        // The cast means only MediaPlaybackService can extend this class; any other subclass fails
        // here with a ClassCastException. Injection precedes super.onCreate, so injected fields
        // are set when the subclass's code after its super call runs.
        if (!injected) {
            injected = true
            (generatedComponent() as MediaServiceInjector).injectMediaPlaybackService(this as MediaPlaybackService)
        }
        super.onCreate()
    }
}
