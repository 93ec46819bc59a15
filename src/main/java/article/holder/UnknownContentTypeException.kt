/*
 * Raised for an unrecognised content type; the message carries the given type.
 */
package article.holder

class UnknownContentTypeException(givenContentType: String) : IllegalStateException("unknown content type: $givenContentType")
