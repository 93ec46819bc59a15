package app.article.links

import app.analytics3.ArticleEntryPoint
import app.logging.DomainChecker

/**
 * Links in an article's body text: opened as internal links (referrer "internal link").
 */
class ArticleLinkMovementMethod(
    domainChecker: DomainChecker,
) : BaseLinkMovementMethod(domainChecker, ArticleEntryPoint.INTERNAL_LINK.value)
