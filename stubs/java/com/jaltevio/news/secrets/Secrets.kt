/*
 * Stand-in for the native "secrets" library behind com.jaltevio.news.secrets.Secrets (JNI, not
 * rebuilt here; the project's Secrets.kt stays out of the build). Each getter the app calls answers
 * a value that names its key, which the stand-in servers accept; the system property
 * `secrets.<key>` answers instead where it is set (a test's or a session's own choice of publication).
 */
package com.jaltevio.news.secrets

class Secrets {
    private fun named(key: String) = System.getProperty("secrets.$key") ?: "standin-$key"

    fun getNewsApiKey(packageName: String): String = named("NewsApiKey")
    fun getMantisApiKey(packageName: String): String = named("MantisApiKey")
    fun getWelveRixApiKey(packageName: String): String = named("WelveRixApiKey")
    fun getTaboolaApiKey(packageName: String): String = named("TaboolaApiKey")
    fun getTextToSpeechApiKey(packageName: String): String = named("TextToSpeechApiKey")

    // Looked up by ApiKeys.findSecret through their names.
    fun getHulldailymailAirshipSecret(packageName: String): String = named("AirshipSecret")
    fun getHulldailymailFacebookClientToken(packageName: String): String = named("FacebookClientToken")
}
