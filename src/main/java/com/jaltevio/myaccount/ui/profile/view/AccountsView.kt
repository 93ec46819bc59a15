/*
 * Shows a horizontal row of icons, one per account type in a given set, and hides itself when the
 * set is empty. setAccounts clears the row, sets visibility, sorts the types by their position in
 * the static table and adds one image per type. Each image takes its drawable and content
 * description from that same table.
 */
package com.jaltevio.myaccount.ui.profile.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.jaltevio.domain.model.auth.AccountType
import myaccount.R

class AccountsView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        // Stays hidden until setAccounts is called with a non-empty set.
        visibility = GONE
    }

    fun setAccounts(providers: Set<AccountType>) {
        // Clearing first makes each call replace the row rather than append to it, so repeated
        // calls with the same set give the same icons.
        removeAllViews()
        setVisibility(providers.isNotEmpty())
        // Sorting by table position fixes the order whatever the set's iteration order, e.g.
        // {EMAIL, GOOGLE} gives GOOGLE (1) then EMAIL (4).
        providers.sortedWith(positionComparator()).forEach { addAccountIcon(it) }
    }

    private fun addAccountIcon(accountType: AccountType) {
        val view = AppCompatImageView(context).apply {
            // The !! lookups throw if a type has no entry in infoByAccountType.
            setImageResource(infoByAccountType[accountType]!!.profileAvatarResId)
            contentDescription = this@AccountsView.resources.getString(infoByAccountType[accountType]!!.contentDescription)
        }
        addView(view, createIconLayoutParams())
    }

    private fun createIconLayoutParams(): LayoutParams {
        val iconMargin = resources.getDimensionPixelSize(ui.R.dimen.viewMarginExtraSmall)
        val iconSize = resources.getDimensionPixelSize(ui.R.dimen.viewMarginExtraLarge)
        // Each icon is a square of iconSize pixels, with the same margin on all four sides.
        return LayoutParams(iconSize, iconSize)
            .apply {
                setMargins(iconMargin, iconMargin, iconMargin, iconMargin)
            }
    }

    private fun positionComparator() = Comparator<AccountType> {
            first, second ->
        infoByAccountType[first]!!.position.compareTo(infoByAccountType[second]!!.position)
    }

    private fun setVisibility(show: Boolean) {
        visibility = if (show) VISIBLE else GONE
    }

    companion object {
        data class AccountInfo(
            val position: Int,
            val profileAvatarResId: Int,
            val contentDescription: Int
        )

        /**
         * Positions 1 to 5 are distinct, so the comparator never ties between two types in this
         * table.
         */
        private val infoByAccountType = mapOf(
            AccountType.GOOGLE to AccountInfo(1, R.drawable.ic_profile_account_gmail, R.string.trinity_mirror_profile_content_desc_gmail),
            AccountType.FACEBOOK to AccountInfo(2, R.drawable.ic_profile_account_facebook, R.string.trinity_mirror_profile_content_desc_facebook),
            AccountType.TWITTER to AccountInfo(3, R.drawable.ic_profile_account_twitter, R.string.trinity_mirror_profile_content_desc_twitter),
            AccountType.EMAIL to AccountInfo(4, R.drawable.ic_profile_account_mail, R.string.trinity_mirror_profile_content_desc_email),
            AccountType.APPLE to AccountInfo(5, R.drawable.ic_profile_account_apple, R.string.trinity_mirror_profile_content_desc_apple)
        )
    }
}
