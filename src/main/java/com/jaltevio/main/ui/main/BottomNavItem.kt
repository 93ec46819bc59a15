/*
 * Pairs each bottom tab with its navigation destination id, title string and icon drawable.
 * Callers read menuId and iconRes directly. getTitle turns the private string resource into text,
 * and shouldTint returns false for PREMIUM alone, so that tab keeps its drawable's colours.
 */
package com.jaltevio.main.ui.main

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.navigation2.NavigationIds
import com.jaltevio.main.R

/**
 * The bottom tabs in menu order; menuId is the tab's destination in the main_flow graph.
 */
enum class BottomNavItem(
    val menuId: Int,
    @StringRes private val titleRes: Int,
    @DrawableRes val iconRes: Int,
) {
    HOME(NavigationIds.homeFeedFlow, R.string.bottom_nav_home, R.drawable.bottom_nav_icon_placeholder),
    MY_NEWS(NavigationIds.myNewsFlow, R.string.bottom_nav_my_news, R.drawable.bottom_nav_icon_placeholder),
    PREMIUM(NavigationIds.premiumFlow, R.string.bottom_nav_premium, R.drawable.bottom_nav_icon_placeholder),
    PODCASTS(NavigationIds.podcastFlow, R.string.bottom_nav_podcasts, R.drawable.bottom_nav_icon_placeholder),
    PUZZLES(NavigationIds.puzzlesFlow, R.string.bottom_nav_puzzles, R.drawable.bottom_nav_icon_placeholder),
    MY_ACCOUNT(NavigationIds.myAccountFlow, R.string.bottom_nav_my_account, R.drawable.bottom_nav_icon_placeholder);

    /**
     * Resolves titleRes against the given context, so the title follows that context's
     * configuration, such as its locale.
     */
    fun getTitle(context: Context, navConfig: UiState.NavConfig): String = context.getString(titleRes)

    /** The premium tab keeps its icon's own colours; the others take the tab colours. */
    fun shouldTint(context: Context): Boolean = this != PREMIUM
}
