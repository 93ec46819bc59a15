/*
 * Holds the ordered list of rows an article screen shows and rebuilds it in stages. Construction
 * seeds top spacing, a lead and a loading row. Populate then rebuilds the list as a header of top
 * spacing, lead and action bar, followed by the ad-spliced body, an optional first placement, the
 * paywall state and, for unlocked articles, a bottom section. Later calls such as addContent and
 * placePrimaryTag edit that same list in place.
 */
package app.article.content

import app.article.links.PlacementContentMapper
import app.feed.model.ShareTarget
import com.jaltevio.article.fragment.adapter.content.ActionBarContent
import com.jaltevio.article.fragment.adapter.content.BottomActionBarContent
import com.jaltevio.article.fragment.adapter.content.BottomSpacingContent
import com.jaltevio.article.fragment.adapter.content.CommentCountContent
import com.jaltevio.article.fragment.adapter.content.ContentMpuAdvert
import com.jaltevio.article.fragment.adapter.content.ImageCreditContent
import com.jaltevio.article.fragment.adapter.content.LastParagraphSpacingContent
import com.jaltevio.article.fragment.adapter.content.LeadContent
import com.jaltevio.article.fragment.adapter.content.LoadingContent
import com.jaltevio.article.fragment.adapter.content.MoreTagsContent
import com.jaltevio.article.fragment.adapter.content.PaywallContent
import com.jaltevio.article.fragment.adapter.content.PrimaryTagPlacementContent
import com.jaltevio.article.fragment.adapter.content.TorneVelItemContent
import com.jaltevio.article.fragment.adapter.content.TorneVelTitleContent
import com.jaltevio.article.fragment.adapter.content.TopSpacingContent
import com.jaltevio.article.fragment.adapter.content.WebContent
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.GalleryContent
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.model.content.VideoContent
import kotlin.reflect.KClass

class ArticleContentBuilder(
    private val subscriptionEnabled: Boolean,
    private val subscriptionActive: Boolean,
) {
    private val adInserter: AdInserter by lazy { FreeTierAdInserter(subscriptionActive = subscriptionActive) }

    /**
     * Replaced wholesale by initContents, initContentsWithWeb and populate rather than cleared, so
     * earlier edits are discarded.
     */
    private var contents = ArrayList<Content>()

    private var bottomContentIndex: Int? = null

    val contentCount: Int get() = contents.size

    init {
        initContents()
    }

    private fun initContents() {
        val leadContent = buildLead(contents)
        // The list ends with LoadingContent here, which endsWithLoading reports as true until
        // populate or initContentsWithWeb replaces it.
        contents = ArrayList<Content>(3).apply {
            add(TopSpacingContent())
            add(1, leadContent)
            add(2, LoadingContent())
        }
    }

    fun initContentsWithWeb() {
        // The lead is built from whatever item currently sits first in the list, read before the
        // list is replaced.
        val leadContent = buildLead(contents)
        contents = ArrayList<Content>(3).apply {
            add(TopSpacingContent())
            add(leadContent)
            add(WebContent())
        }
    }

    fun addContent(content: Content): Boolean {
        // Duplicates are found by equals; the item goes at index 4, or last if the list is
        // shorter, so after populate's three header rows it follows the first body item.
        if (!contents.contains(content)) {
            val index = minOf(4, contents.size)
            contents.add(index, content)
            return true
        }
        return false
    }

    fun addPaywall(): Boolean {
        val paywall = PaywallContent()
        // Always inserts at index 1, between the top spacing and the lead, with no duplicate
        // check, so every call adds another paywall row.
        contents.add(1, paywall)
        return true
    }

    fun removePaywall(): Boolean {
        val paywall = PaywallContent()
        // Matching is by equals against a fresh instance, so a stored paywall is found only if
        // PaywallContent instances compare equal; only the first match is removed.
        return if (contents.contains(paywall)) {
            contents.remove(paywall)
        } else {
            false
        }
    }

    fun getContent(position: Int) = contents[position]

    private fun indexOfCommentCount() = contents.indexOfFirst { it is CommentCountContent }
        .takeIf { it != -1 }

    private fun indexOfMoreTags() = contents.indexOfFirst { it is MoreTagsContent }
        .takeIf { it != -1 }

    fun indexOfPrimaryTag() = contents.indexOfFirst { it is PrimaryTagPlacementContent }
        .takeIf { it != -1 }

    /**
     * Unlike the other lookups this matches the exact runtime class, ignores subclasses and
     * returns -1 rather than null when absent.
     */
    fun indexOfType(type: KClass<out Content>) =
        contents.indexOfFirst { content -> content::class == type }

    fun indexOfBottomActionBar() = contents.indexOfFirst { it is BottomActionBarContent }
        .takeIf { it != -1 }

    /**
     * position counts only ContentMpuAdvert rows from zero: in [A, Mpu, B, Mpu] position 1 gives
     * (3, second advert), and a position past the last advert gives null.
     */
    fun findMpuAdvert(position: Int): Pair<Int, ContentMpuAdvert>? {
        var mpuCount = 0
        contents.forEachIndexed { idx, content ->
            if (content is ContentMpuAdvert) {
                if (mpuCount == position) {
                    return idx to content
                }
                mpuCount++
            }
        }
        return null
    }

    fun placePrimaryTag() {
        // A MoreTagsContent is replaced in place; otherwise, if a primary tag already exists,
        // another goes after CommentCountContent, which must exist or the !! throws.
        val placeholderIndex = indexOfMoreTags()
        if (placeholderIndex != null) {
            contents.removeAt(placeholderIndex)
            contents.add(placeholderIndex, PrimaryTagPlacementContent())
        } else if (indexOfPrimaryTag() != null) {
            contents.add(indexOfCommentCount()!! + 1, PrimaryTagPlacementContent())
        }
    }

    fun populate(
        contents: List<Content>,
        displayPrimaryTagPlacement: Boolean,
        articleFirstPlacement: ShareTarget,
        isTaboolaEnabled: Boolean,
        shouldDisplayPaywall: Boolean,
        isArticleLocked: Boolean,
        adContentFactory: ((adIndex: Int) -> Content)?,
    ) {
        this.contents = ArrayList()
        // The parameter shadows the field: its first item becomes the lead and only the rest, via
        // drop(1), passes through the ad inserter.
        val leadMedia = buildLead(contents)

        this.contents.add(0, TopSpacingContent())
        this.contents.add(1, leadMedia)
        this.contents.add(2, ActionBarContent())

        this.contents.addAll(
            adInserter.insertAds(
                contents = contents.drop(1),
                adContentFactory = adContentFactory
            )
        )

        // Runs before the paywall step, so index 4 is measured on header plus body; the paywall
        // then shifts every later row by one.
        addFirstPlacement(articleFirstPlacement)

        if (shouldDisplayPaywall) {
            addPaywall()
        } else {
            removePaywall()
        }

        if (!isArticleLocked) {
            addBottomItems(leadMedia, displayPrimaryTagPlacement, isTaboolaEnabled)
        }
    }

    /**
     * Counts content items excluding Taboola feed items.
     */
    fun countContentExcludingTaboola(): Int {
        return contents.filterNot { it is TorneVelItemContent || it is TorneVelTitleContent }.size
    }

    /**
     * Returns true if contents end with a LoadingContent placeholder.
     */
    fun endsWithLoading(): Boolean {
        return contents.lastOrNull() is LoadingContent
    }

    private fun addFirstPlacement(articleFirstPlacement: ShareTarget) {
        PlacementContentMapper.toPlacementContent(articleFirstPlacement)?.let { addContent(it) }
    }

    private fun addBottomItems(
        leadMedia: LeadContent,
        displayPrimaryTagPlacement: Boolean,
        isTaboolaEnabled: Boolean,
    ) {
        bottomContentIndex = contents.size
        contents.apply {
            addImageCredit(leadMedia)
            add(BottomActionBarContent())
            add(CommentCountContent())

            if (displayPrimaryTagPlacement) {
                add(PrimaryTagPlacementContent())
            } else {
                add(MoreTagsContent())
            }

            add(LastParagraphSpacingContent())
            add(BottomSpacingContent())

            if (isTaboolaEnabled) {
                insertTaboolaItem(TorneVelItemContent.instance)
            }
        }
    }

    private fun MutableList<Content>.insertTaboolaItem(item: TorneVelItemContent): Boolean {
        // Skipped when subscriptions are both enabled and active; lastIndex - 1 puts the item
        // before LastParagraphSpacingContent, so with ten rows it lands at 8.
        if (subscriptionActive && subscriptionEnabled) return false
        if (lastOrNull() is BottomSpacingContent && !contains(item)) {
            add(lastIndex - 1, item)
            return true
        }
        return false
    }

    private fun MutableList<Content>.addImageCredit(leadMediaContent: LeadContent) {
        val imageCredit = when (leadMediaContent.content) {
            is GalleryContent -> {
                leadMediaContent.content.coverImage?.credit
            }
            is VideoContent -> {
                leadMediaContent.content.thumbnail?.credit
            }
            is ImageContent -> {
                leadMediaContent.content.credit
            }
            else -> {
                ""
            }
        }

        // Only image leads with a non-empty credit produce a credit row, whatever the when above
        // yields for galleries or videos.
        if (
            leadMediaContent.content is ImageContent
            && !imageCredit.isNullOrEmpty()
        ) {
            add(ImageCreditContent(imageCredit))
        }
    }

    companion object {
        private fun buildLead(contentList: List<Content>?): LeadContent {
            // A null or empty list falls back to a lead wrapping a new ImageContent; otherwise the
            // first item is wrapped.
            val mainContent = contentList?.takeIf { it.isNotEmpty() }?.get(0)
            return mainContent?.let { LeadContent(it) }
                ?: LeadContent(ImageContent(""))
        }
    }
}
