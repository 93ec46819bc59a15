/*
 * Stand-in for the native "secrets" library behind src/main/java/com/jaltevio/news/secrets/Secrets.kt
 * (JNI, not rebuilt): each getter the code calls answers with a value that names its key; the
 * stand-in servers accept it.
 */
package com.jaltevio.news.secrets

class Secrets {
    fun getNewsApiKey(packageName: String): String = "newsApiKey"
    fun getWelveRixApiKey(packageName: String): String = "welveRixApiKey"
    fun getTextToSpeechApiKey(packageName: String): String = "textToSpeechApiKey"
    fun getMantisApiKey(packageName: String): String = "mantisApiKey"
    fun getTaboolaApiKey(packageName: String): String = "taboolaApiKey"
}
