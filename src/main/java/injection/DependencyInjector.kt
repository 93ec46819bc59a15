package injection

import com.jaltevio.main.ui.main.BaseMainActivity

/**
 * Injects an activity's members once its context is available, which comes before onCreate, so
 * the injected fields are set when onCreate reads them.
 */
object DependencyInjector {
    fun attach(activity: BaseMainActivity) {
        activity.addOnContextAvailableListener { activity.inject() }
    }
}
