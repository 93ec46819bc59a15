/*
 * Supplies ViewPager2 pages from an ArticlePager handle. A position the handle marks as an ad, or
 * one with no article, becomes an ad page, and every other position becomes an article detail
 * page.
 */
package com.jaltevio.article.ui.wrapper

import androidx.viewpager2.adapter.FragmentStateAdapter
import ad.ui.AdFragment
import app.analytics3.ArticleEntryPoint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import viewmodel.ArticleDetailFragment

class ArticleWrapperPagerAdapter(
    val handle: ArticlePager,
    private val referrer: String?,
    fm: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fm, lifecycle) {

    override fun getItemCount(): Int = handle.size()

    override fun createFragment(position: Int): Fragment {
        val articleUi = handle.getArticle(position)
        return if (handle.isAd(position) || articleUi == null) {
            AdFragment.newInstance()
        } else {
            // Only the page at the handle's pager position keeps the caller's referrer. For
            // example, if the pager position is 3, page 4 gets ARTICLE_SWIPE.
            val inReferrer = if (position == handle.getPagerPosition()) {
                referrer
            } else ArticleEntryPoint.ARTICLE_SWIPE.value
            ArticleDetailFragment.newInstance(articleUi, referrer = inReferrer)
        }
    }
}
