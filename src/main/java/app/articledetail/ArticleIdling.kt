/*
 * Makes the article detail idling contract a kind of IdlingResource.
 */
package app.articledetail

import testing.idling.IdlingResource

interface ArticleIdling : IdlingResource
