package app.util

import app.links.stripWwwPrefix
import java.net.URI
import java.net.URISyntaxException
import java.util.regex.Pattern
import timber.log.Timber

/**
 * Parses an article URL into its domain and numeric article id; on bad input both stay empty.
 */
class ArticleUrl(url: String) {
    private var url: String
    var domain: String = ""
        private set
    var articleId: String = ""
        private set

    init {
        // Assigned before the try so the log in the catch has a value even when normalizeUrl
        // throws.
        this.url = url
        try {
            // An empty url makes require throw IllegalArgumentException, which the first catch
            // handles.
            this.url = normalizeUrl(url)

            val uri = URI(this.url)
            // The domain must be set before parseArticleId, because the id rule depends on it.
            this.domain = stripWwwPrefix(uri.host)

            val path = uri.path
            parseArticleId(path)
        } catch (iae: IllegalArgumentException) {
            Timber.e("Could not parse article url: " + this.url)
            // Reset both fields so a partial parse never leaves a domain without an id, or the
            // reverse.
            this.articleId = ""
            this.domain = ""
        } catch (mue: URISyntaxException) {
            Timber.e("Could not parse article url: " + this.url)
            this.articleId = ""
            this.domain = ""
        }
    }

    /**
     * The id is empty when parsing failed or the path has no digits.
     */
    fun hasArticleId(): Boolean {
        return this.articleId.isNotEmpty()
    }

    private fun parseArticleId(path: String?) {
        // For the Express domains,
        //      the first run of at least 3 digits in the path
        // For any other domain,
        //      the last run of digits in the path
        this.articleId = when (domain) {
            "the-express.com", "express.co.uk" -> findThreeDigitId(path)
            else -> findTrailingDigits(path)
        }
    }

    // Matches the last run of digits in the path
    private fun findTrailingDigits(path: String?): String {
        if (path == null) return ""
        var match = ""
        val matchLast = trailingDigitsPattern.matcher(path)
        // Keeps only the last match, so "/a-12/b-345" gives "345".
        while (matchLast.find()) {
            match = matchLast.group()
        }
        return match
    }

    // Matches the first run of at least 3 digits in the path
    private fun findThreeDigitId(path: String?): String {
        if (path == null) return ""
        val matches = threeDigitsPattern.matcher(path)
        return when {
            // Only the first match counts, so "/12/x-34567/890" gives "34567".
            matches.find() -> matches.group()
            else -> ""
        }
    }


    private fun normalizeUrl(url: String): String {
        require(url.length > 0) { "Empty url" }
        if (schemePattern.matcher(url).matches()) return url
        return "http://$url"
    }

    companion object {
        private val schemePattern: Pattern = Pattern.compile("^\\w+://.*")
        /**
         * The lookahead allows no digit after the match, so only the final run of digits fits.
         */
        private val trailingDigitsPattern: Pattern = Pattern.compile("(\\d+)(?!.*\\d)")
        private val threeDigitsPattern: Pattern = Pattern.compile("(\\d{3,})")
    }
}
