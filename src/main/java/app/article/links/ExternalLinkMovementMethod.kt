package app.article.links

import app.analytics3.ArticleEntryPoint
import app.logging.DomainChecker

/**
 * Links in an article's web content: opened by the same domain rule as the body text's links
 * (referrer "internal link").
 */
class ExternalLinkMovementMethod(
    domainChecker: DomainChecker,
) : BaseLinkMovementMethod(domainChecker, ArticleEntryPoint.INTERNAL_LINK.value)
