package app.galveren

import com.jaltevio.domain.model.comments.GalverenApiError
import com.jaltevio.domain.model.comments.GalverenApiException
import java.io.IOException
import l80.a_2
import network.ServiceFactory
import retrofit2.HttpException

fun toGalverenApiException(e: Throwable): GalverenApiException {
    return mapToGalverenApiException(e)
}

/**
 * Maps IOException to Network, HttpException to Http with status code and parsed error body, and
 * anything else to Runtime.
 */
private fun mapToGalverenApiException(ex: Throwable): GalverenApiException {
    return when (ex) {
        is IOException -> GalverenApiException(
            GalverenApiException.ErrorType.Network,
            ex.message ?: "network error",
        )
        is HttpException -> GalverenApiException(
            GalverenApiException.ErrorType.Http,
            ex.message(),
            ex.code(),
            ex.response()?.errorBody()?.string()?.let {
                a_2.r("Comments").a("deserialize msg $it")
                try {
                    val json = ServiceFactory.json()
                    json.decodeFromString<GalverenApiError>(it)
                } catch (e: IllegalArgumentException) {
                    a_2.r("Comments").a("deserialize msg ${e.message}")

                    null
                }
            },
        )
        else -> GalverenApiException(
            GalverenApiException.ErrorType.Runtime,
            ex.message ?: "runtime error",
        )
    }
}
