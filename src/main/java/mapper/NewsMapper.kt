package mapper

import app.news.mapping.createMapper
import com.jaltevio.data.news.db.topic.LatestNewsTopicDbo
import com.jaltevio.data.news.remote.model.LatestTopicResponseDto

/**
 * Maps a latest-news response to its stored topic; articles that fail validation are left out.
 */
object NewsMapper {
    fun toDbo(
        dto: LatestTopicResponseDto,
        baseUrl: String,
        customData: Boolean,
        isCommentEnable: Boolean,
    ): LatestNewsTopicDbo = LatestNewsTopicDbo(
        dto.articles.mapNotNull(createMapper(baseUrl, customData, isCommentEnable)),
        dto.allPaginationOffsets,
        dto.paginationOffset,
    )
}
