/*
 * Kinds of page the app distinguishes: home, section, article and my news.
 */
package app.pagetype

enum class PageType {
    HOME,
    SECTION,
    ARTICLE,
    MY_NEWS,
}
