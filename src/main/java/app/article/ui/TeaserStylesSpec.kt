package app.article.ui

/**
 * One feed layout pattern: [firstStyle] leads the list, then [styles] repeat cyclically.
 */
data class TeaserStylesSpec(val firstStyle: TeaserStyle, val styles: List<TeaserStyle>)
