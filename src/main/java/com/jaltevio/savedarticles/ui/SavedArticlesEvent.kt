package com.jaltevio.savedarticles.ui

/**
 * The only event this screen sends, asking for a fresh logged-in check.
 */
sealed class SavedArticlesEvent {
    data object CheckLoggedInStatus : SavedArticlesEvent()
}
