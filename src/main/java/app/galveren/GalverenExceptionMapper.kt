/*
 * Turns any throwable into a GalverenApiException of type Network, Http or Runtime. For HTTP
 * errors it keeps the status code and tries to parse the error body.
 */
package app.galveren

import com.jaltevio.domain.model.comments.GalverenApiError
import com.jaltevio.domain.model.comments.GalverenApiException
import java.io.IOException
import app.network2.ServiceFactory
import logging.Logger
import retrofit2.HttpException

fun toGalverenApiException(e: Throwable): GalverenApiException {
    return mapToGalverenApiException(e)
}

private fun mapToGalverenApiException(ex: Throwable): GalverenApiException {
    return when (ex) {
        is IOException -> GalverenApiException(
            GalverenApiException.Type.Network,
            ex.message ?: "network error",
        )
        is HttpException -> GalverenApiException(
            GalverenApiException.Type.Http,
            ex.message(),
            ex.code(),
            ex.response()?.errorBody()?.string()?.let {
                // The error body is read as a string, which consumes it. If parsing it as
                // GalverenApiError throws IllegalArgumentException, which includes kotlinx
                // serialization errors, the parsed error is null while the message and code
                // remain.
                Logger.tag("Comments").log("deserialize msg $it")
                try {
                    val json = ServiceFactory.json
                    json.decodeFromString<GalverenApiError>(it)
                } catch (e: IllegalArgumentException) {
                    Logger.tag("Comments").log("deserialize msg ${e.message}")

                    null
                }
            },
        )
        else -> GalverenApiException(
            GalverenApiException.Type.Runtime,
            ex.message ?: "runtime error",
        )
    }
}
