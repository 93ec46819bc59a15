package com.jaltevio.main.ui.main

/**
 * All the available items for the bottom nav
 */
enum class NavItem {
    /**
     * The order of constants fixes their ordinal values, so anything relying on ordinal or on
     * values() order changes if these are reordered.
     */
    HOME,
    MY_NEWS,
    PREMIUM,
    PODCASTS,
    PUZZLES,
    SETTINGS
}
