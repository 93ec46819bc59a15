package app.publication.config

import app.subscription.AppConfig

class PublicationConfig(
    flavorConfigurable: AppConfig,
    /** The config API's base URL, the base_url setting (the stand-in server on loopback here). */
    configBaseUrl: String,
) {
    /**
     * Every occurrence of the placeholder "publication_id" in the format is replaced by the
     * configured id, so the literal text must not appear elsewhere in the URL.
     */
    private val publicationUrl = (configBaseUrl.trimEnd('/') + PublicationConfig.PUBLICATION_URL_FORMAT).replace(
            "publication_id", flavorConfigurable.publicationId)
    val appUrl = "$publicationUrl/app"
    val homeUrl = "$publicationUrl/home"
    val topicsUrl = "$publicationUrl/topics"

    companion object {
        private const val PUBLICATION_URL_FORMAT =
                "/v4/publications/publication_id"
    }
}
