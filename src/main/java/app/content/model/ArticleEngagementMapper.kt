/*
 * Converts article engagement between the `ArticleEngagement` type and the entity, field for
 * field, with no computation. Each converter passes arguments by position.
 */
package app.content.model

import app.engagement.ArticleEngagement

fun ArticleEngagement.toArticleEngagementEntity() = ArticleEngagementEntity(
    articleId,
    headline,
    createdAt,
    updatedAt,
    openedComments,
    commentInteractions,
    shares,
    views,
    scrollDepth,
    tagsViewed,
    authorsViewed,
    imagesViewed,
    videosViewed,
    linksOpened,
    savedArticle,
    recommendationsOpened
)

/**
 * The last two arguments are in the reverse order from the entity's fields. Matching is by
 * position in the `ArticleEngagement` constructor, so reordering either type's parameters silently
 * changes the mapping.
 */
fun ArticleEngagementEntity.toArticleEngagementDto() = ArticleEngagement(
    articleId,
    headline,
    createdAt,
    updatedAt,
    openedComments,
    commentInteractions,
    shares,
    views,
    scrollDepth,
    tagsViewed,
    authorsViewed,
    imagesViewed,
    videosViewed,
    linksOpened,
    recommendationsOpened,
    savedArticle
)

/**
 * Converts each element in order; an empty list yields an empty list.
 */
fun List<ArticleEngagementEntity>.toArticleEngagementDtoList() = map { it.toArticleEngagementDto() }
