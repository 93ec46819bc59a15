/*
 * Models each kind of ad slot as a closed set of subtypes, so a when over Ad can cover every case
 * without an else branch. Most subtypes are data classes carrying a slot index, while BannerAd
 * keeps privately settable fields and writes its own equality, hashing and text form.
 */
package ads

import com.google.gson.JsonObject

sealed class Ad {
	class BannerAd protected constructor() : Ad() {
		var allTags: String = ""
			private set

		var articleId: String = ""
			private set

		var url: String = ""
			private set

		var mantisData: JsonObject? = null
			private set

		var adSlotIndex: Int = 0
			private set

		/**
		 * Two banners are equal only when all five fields match, the same fields a data class
		 * would compare.
		 */
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is BannerAd) return false
			if (allTags != other.allTags) return false
			if (articleId != other.articleId) return false
			if (url != other.url) return false
			if (mantisData != other.mantisData) return false
			return adSlotIndex == other.adSlotIndex
		}

		override fun hashCode(): Int {
			var result = allTags.hashCode()
			result = 31 * result + articleId.hashCode()
			result = 31 * result + url.hashCode()
			// A null mantisData contributes 0, so banners that are equal also hash alike.
			result = 31 * result + (mantisData?.hashCode() ?: 0)
			result = 31 * result + adSlotIndex.hashCode()
			return result
		}

		override fun toString(): String {
			return "BannerAd(allTags=$allTags, articleId=$articleId, url=$url, mantisData=$mantisData, adSlotIndex=$adSlotIndex)"
		}
	}

	data class CommentingMpuAd(val adSlotIndex: Int = 0) : Ad()

	data class FullScreenBannerAd(val adSlotIndex: Int) : Ad()

	data class LeaderBoardAd(
		val allTags: String,
		val articleId: String,
		val url: String,
		val mantisData: JsonObject?,
		val adSlotIndex: Int
	) : Ad()

	data class MpuAd(
		val allTags: String,
		val articleId: String,
		val url: String,
		val mantisData: JsonObject?,
		val adSlotIndex: Int
	) : Ad() {
		/**
		 * Slot indexes count from zero, so only index 0 is the first slot.
		 */
		fun isFirstSlot(): Boolean {
			return adSlotIndex == 0
		}

		companion object
	}

	data class TeaserMpuAd(val adSlotIndex: Int, val url: String) : Ad()
}
