package app.feed.model

data class TopicArticleKey(
    val topicKey: String?,
    val articleId: String?
) {
    // A key with a topic compares by topic only; without one it compares by article id.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as TopicArticleKey
        return if (topicKey != null) {
            topicKey == other.topicKey
        } else {
            // A key without a topic never equals a key with one, even when their article ids
            // match.
            other.topicKey == null && articleId == other.articleId
        }
    }

    override fun hashCode(): Int {
        return if (topicKey != null) topicKey.hashCode() else (articleId?.hashCode() ?: 0)
    }
}
