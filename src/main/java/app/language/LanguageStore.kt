package app.language

import app.languagecontext.LanguageContext
import com.onesignal.user.internal.properties.PropertiesModelStore

/**
 * Provides the user's language, falling back to the device language when none is set.
 */
class LanguageStore(
    private val _propertiesModelStore: PropertiesModelStore,
) : LanguageContext {
    private var deviceLanguageProvider = DeviceLanguageProvider()

    /**
     * A null stored language falls through to the device language, but an empty string is returned
     * as it stands.
     */
    override fun getLanguage(): String = _propertiesModelStore.model.language ?: deviceLanguageProvider.getLanguage()

    override fun setLanguage(value: String) {
        // Writes straight to the properties model, so later reads return this value instead of the
        // device language.
        _propertiesModelStore.model.language = value
    }
}
