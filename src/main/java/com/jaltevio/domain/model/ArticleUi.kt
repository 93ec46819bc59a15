/*
 * Holds one article for display and moves it between Android components through a hand-written
 * Parcel format. writeToParcel and ArticleUiCreator.createFromParcel must handle the same fields
 * in the same order: lists go out as a count followed by the elements, and optional nested objects
 * go out as a 1/0 flag followed by the object. The derived properties sort an article into
 * categories by exact articleType values and by subType compared without regard to case, and they
 * choose which text to show. Only saved, commentsCount and textToSpeechState can change after the
 * object is built.
 */
package com.jaltevio.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.textToSpeech.TextToSpeechState
import app.feed.model.TopicArticleKey
import java.util.Locale

/**
 * Single article structure
 */
data class ArticleUi(
    val tableId: String = "",
    val articleId: String = "",
    val articleShortId: String = "",
    val socialHeadline: String? = "",
    val largeImageUrl: String? = "",
    val smallImageUrl: String? = "",
    val imageTemplateUrl: String? = "",
    val lastModifiedDate: Long = 0,
    val publishedDate: Long = 0,
    val authors: List<Author> = emptyList(),
    val heading: String? = "",
    val leadText: String? = "",
    val articleType: String = "news",
    val leadMediaType: String = "image",
    val title: String? = "",
    val onlineContentUrl: String? = "",
    val shareUrl: String? = "",
    val subType: String? = "",
    val topicKey: String = "",
    val primaryTag: Tag? = null,
    val tagsList: List<Tag> = emptyList(),
    val tags: String = "",
    val commentsEnabled: Boolean = false,
    var saved: Boolean = false,
    val alreadyRead: Boolean = false,
    var commentsCount: Int = 0,
    val articleStyle: ArticleStyle = ArticleStyle.None,
    val megaphone: String? = null,
    val highlight: String? = null,
    val emoji: String? = null,
    val volume: String? = null,
    val channel: String? = null,
    val teaserStyle: String? = null,
    val isSelectedToRemove: Boolean = false,
    val registrationWall: Boolean = false,
    val subscriptionRequired: Boolean = false,
    var textToSpeechState: TextToSpeechState = TextToSpeechState.Init,
    val sponsored: Boolean = false,
    val affiliate: Boolean = false,
    val commercial: Commercial? = null,
) : Parcelable {

    // Every write here has a read at the same position in createFromParcel, so a field added,
    // removed or moved must change both methods the same way, or every later read takes the wrong
    // bytes.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(tableId)
        writeString(articleId)
        writeString(articleShortId)
        writeString(socialHeadline)
        writeString(largeImageUrl)
        writeString(smallImageUrl)
        writeString(imageTemplateUrl)
        writeLong(lastModifiedDate)
        writeLong(publishedDate)
        // The count tells the reader how many Author records follow. Two authors write 2 and then
        // two Author records.
        writeInt(authors.size)
        for (author in authors) {
            author.writeToParcel(this, flags)
        }
        writeString(heading)
        writeString(leadText)
        writeString(articleType)
        writeString(leadMediaType)
        writeString(title)
        writeString(onlineContentUrl)
        writeString(shareUrl)
        writeString(subType)
        writeString(topicKey)
        // A flag of 1 comes before the Tag. A lone 0 means there is no Tag, and the reader then
        // skips Tag parsing.
        primaryTag?.let {
            writeInt(1)
            it.writeToParcel(this, flags)
        } ?: writeInt(0)
        writeInt(tagsList.size)
        tagsList.forEach { it.writeToParcel(this, flags) }
        writeString(tags)
        // Each Boolean is written as 1 or 0. The reader treats any nonzero value as true.
        writeInt(if (commentsEnabled) 1 else 0)
        writeInt(if (saved) 1 else 0)
        writeInt(if (alreadyRead) 1 else 0)
        writeInt(commentsCount)
        // articleStyle and textToSpeechState cannot be null, so they are written with no presence
        // flag.
        articleStyle.writeToParcel(this, flags)
        writeString(megaphone)
        writeString(highlight)
        writeString(emoji)
        writeString(volume)
        writeString(channel)
        writeString(teaserStyle)
        writeInt(if (isSelectedToRemove) 1 else 0)
        writeInt(if (registrationWall) 1 else 0)
        writeInt(if (subscriptionRequired) 1 else 0)
        textToSpeechState.writeToParcel(this, flags)
        writeInt(if (sponsored) 1 else 0)
        writeInt(if (affiliate) 1 else 0)
        commercial?.let {
            writeInt(1)
            it.writeToParcel(this, flags)
        } ?: writeInt(0)
    }

    /**
     * Indicates whether the content pointed to by the URL is a news
     * article
     */
    val isNews: Boolean
        get() = "news" == articleType

    // Live events use the title; otherwise the social headline, then the heading
    val previewText: String
        get() = if (isLiveEvent) {
            // isNullOrEmpty treats "" the same as null. With socialHeadline "" and heading
            // "Storm", a non-live article shows "Storm".
            title.orEmpty()
        } else {
            when {
                !socialHeadline.isNullOrEmpty() -> socialHeadline
                !heading.isNullOrEmpty() -> heading
                else -> ""
            }
        }

    // Uses the same sources as previewText but tries heading first. With heading "A" and
    // socialHeadline "B", listingText is "A" and previewText is "B".
    val listingText: String
        get() = if (isLiveEvent) {
            title.orEmpty()
        } else {
            when {
                !heading.isNullOrEmpty() -> heading
                !socialHeadline.isNullOrEmpty() -> socialHeadline
                else -> ""
            }
        }

    /**
     * Returns the best headline to display for the article.
     * Prioritizes socialHeadline over heading over title.
     */
    val displayHeadline: String
        get() = when {
            // Unlike previewText and listingText, this ignores isLiveEvent and falls back to title
            // for every article type.
            !socialHeadline.isNullOrEmpty() -> socialHeadline
            !heading.isNullOrEmpty() -> heading
            else -> title.orEmpty()
        }

    val isOpinion: Boolean
        get() = "opinion" == articleType

    val isPuzzle: Boolean
        get() = "puzzle" == articleType

    // The subType checks lowercase with Locale.ROOT, so "Exclusive" or "EXCLUSIVE" gives true. A
    // null subType gives false.
    val isExclusive: Boolean
        get() = subType?.let { it.lowercase(Locale.ROOT) == "exclusive" } ?: false

    val isAdvertising: Boolean
        get() = subType?.let { it.lowercase(Locale.ROOT) == "advertising" } ?: false

    // True when the affiliate flag is set, or when subType is "affiliate" in any case.
    val isAffiliate: Boolean
        get() = affiliate || (subType?.let { it.lowercase(Locale.ROOT) == "affiliate" } ?: false)

    val isAdvertorial: Boolean
        get() = subType?.let { it.lowercase(Locale.ROOT) == "advertorial" } ?: false

    val isSponsored: Boolean
        get() = sponsored || (subType?.let { it.lowercase(Locale.ROOT) == "sponsored" } ?: false)

    // These articleType comparisons match exactly and are case-sensitive, unlike the subType
    // checks.
    val isLiveEvent: Boolean
        get() = "live-event" == articleType ||
            "live-event-clone" == articleType ||
            "livematch" == articleType ||
            "livenowentry" == articleType

    val isBreaking: Boolean
        get() = subType?.let { it.lowercase(Locale.ROOT) == "breaking" } ?: false

    val isSaved get() = saved

    // Any non-empty subType locks the article unless isAffiliate is true. For example, a "news"
    // article with subType "sponsored" and subscriptionRequired false is locked, while subType
    // "affiliate" is not.
    val isLocked: Boolean
        get() = subscriptionRequired || isOpinion || isLiveEvent ||
            (!subType.isNullOrEmpty() && !isAffiliate)

    // Live-event types use lastModifiedDate. Every other type uses publishedDate.
    val date: Long
        get() = if (isLiveEvent) lastModifiedDate else publishedDate

    val authorNames: String
        get() = if (authors.isEmpty()) ""
        else if (authors.size > 1)
            // Each name gets a trailing space before the names are joined, so "Ann" and "Bo" give
            // "Ann , Bo ". A single author's name is returned without the added space.
            authors.map { it.authorName }.joinToString(", ") { "$it " }
        else authors[0].authorName

    val isCommentsEnabled: Boolean
        get() = commentsEnabled

    // With no primaryTag and no tags, null: callers fall back to "News".
    val primaryOrFirstTag: Tag?
        get() = primaryTag ?: tagsList.firstOrNull()

    // Uses the topicKey argument, not this article's topicKey property, together with articleId.
    fun toTopic(topicKey: String): TopicArticleKey =
        TopicArticleKey(topicKey = topicKey, articleId = articleId)

    // Returning 0 reports that the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ArticleUi> = ArticleUiCreator()
        /**
         * A shared instance built from every default value, so for example articleType is "news"
         * and all lists are empty.
         */
        val empty: ArticleUi = ArticleUi()
    }

    class ArticleUiCreator : Parcelable.Creator<ArticleUi> {
        /**
         * Reads in exactly the order writeToParcel writes. The !! casts apply to properties that
         * cannot be null, so the writer always stored a string there.
         */
        override fun createFromParcel(parcel: Parcel): ArticleUi = ArticleUi(
            tableId = parcel.readString()!!,
            articleId = parcel.readString()!!,
            articleShortId = parcel.readString()!!,
            socialHeadline = parcel.readString(),
            largeImageUrl = parcel.readString(),
            smallImageUrl = parcel.readString(),
            imageTemplateUrl = parcel.readString(),
            lastModifiedDate = parcel.readLong(),
            publishedDate = parcel.readLong(),
            authors = mutableListOf<Author>().also {
                // Reads the count first and then exactly that many Author records. A count of 0
                // gives an empty list.
                repeat(parcel.readInt()) { _ ->
                    it.add(Author.CREATOR.createFromParcel(parcel))
                }
            },
            heading = parcel.readString(),
            leadText = parcel.readString(),
            articleType = parcel.readString()!!,
            leadMediaType = parcel.readString()!!,
            title = parcel.readString(),
            onlineContentUrl = parcel.readString(),
            shareUrl = parcel.readString(),
            subType = parcel.readString(),
            topicKey = parcel.readString()!!,
            primaryTag = if (parcel.readInt() == 0) null else Tag.CREATOR.createFromParcel(parcel),
            tagsList = mutableListOf<Tag>().also {
                repeat(parcel.readInt()) { _ ->
                    it.add(Tag.CREATOR.createFromParcel(parcel))
                }
            },
            tags = parcel.readString()!!,
            commentsEnabled = parcel.readInt() != 0,
            saved = parcel.readInt() != 0,
            alreadyRead = parcel.readInt() != 0,
            commentsCount = parcel.readInt(),
            articleStyle = ArticleStyle.CREATOR.createFromParcel(parcel),
            megaphone = parcel.readString(),
            highlight = parcel.readString(),
            emoji = parcel.readString(),
            volume = parcel.readString(),
            channel = parcel.readString(),
            teaserStyle = parcel.readString(),
            isSelectedToRemove = parcel.readInt() != 0,
            registrationWall = parcel.readInt() != 0,
            subscriptionRequired = parcel.readInt() != 0,
            textToSpeechState = TextToSpeechState.CREATOR.createFromParcel(parcel),
            sponsored = parcel.readInt() != 0,
            affiliate = parcel.readInt() != 0,
            commercial = if (parcel.readInt() == 0) null else Commercial.CREATOR.createFromParcel(parcel),
        )

        /**
         * Returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<ArticleUi?> = arrayOfNulls(size)
    }
}
