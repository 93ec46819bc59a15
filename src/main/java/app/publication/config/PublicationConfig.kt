package app.publication.config

import app.subscription.AppConfig

class PublicationConfig(
    flavorConfigurable: AppConfig,
) {
    /**
     * Every occurrence of the placeholder "publication_id" in the format is replaced by the
     * configured id, so the literal text must not appear elsewhere in the URL.
     */
    private val publicationUrl = PublicationConfig.PUBLICATION_URL_FORMAT.replace(
            "publication_id", flavorConfigurable.publicationId)
    val appUrl = "$publicationUrl/app"
    val homeUrl = "$publicationUrl/home"
    val topicsUrl = "$publicationUrl/topics"

    companion object {
        private const val PUBLICATION_URL_FORMAT =
                "https://api.prod.config.publisher.example/v4/publications/publication_id"
    }
}
