package app.http

/**
 * Carries either a status with payload or a throwable, plus optional retry hints; success depends
 * only on statusCode.
 */
class HttpResult(
    val statusCode: Int,
    val payload: String?,
    val throwable: Throwable? = null,
    val retryAfterSeconds: Int? = null,
    val retryLimit: Int? = null
) {
    /**
     * HTTP status code 304 indicates that the requested resource has not been modified since the
     * last request.
     */
    val isSuccess: Boolean
        get() = ((statusCode == 200) || (statusCode == 202) || (statusCode == 304)) || (statusCode == 201)
}
