/*
 * Fetches the latest articles for the selected topics and saves them under one topic key. execute
 * builds a JSON body from the topic URLs and posts it through NewsApi inside a flow that can be
 * retried. The first flatMap turns a missing response or any 4xx code into a Failure. The second
 * treats 304 as success and writes nothing; otherwise it maps the body with NewsMapper, stamps it
 * with Input.topicKey and saves it through TopicDao. Fetch and save times are logged.
 */
package com.jaltevio.data.news.remote.request

import app.config.data.AppConfigDao
import app.subscription.AppConfig
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jaltevio.data.news.remote.NewsApi
import com.jaltevio.data.news.remote.model.LatestTopicResponseDto
import com.jaltevio.domain.model.Topic
import java.io.IOException
import kotlin.time.measureTime
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry
import mapper.NewsMapper
import logging.Logger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response
import result.Failure
import result.Result
import result.Success
import result.apiRunCatching
import result.flatMap
import app.belveria.TopicDao

class LatestNewsRequest(
    private val remoteService: NewsApi,
    private val topicDao: TopicDao,
    private val flavorConfig: AppConfig,
    private val appConfigDataSource: AppConfigDao,
) {
    data class Input(
        val endpointUrl: String,
        val selectedTopics: List<Topic>,
    ) {
        /**
         * Every Input gets this same constant, so each call logs and saves under one key whatever
         * endpoint or topics are passed.
         */
        val topicKey = "latestNewsTopic"
    }

    /**
     * Builds {"urls":[...],"pageSize":100,"dateLimit":7} with the topic URLs in list order; an
     * empty list still sends an empty "urls" array.
     */
    private fun selectedTopicsToJson(selectedTopics: List<Topic>): RequestBody {
        val urlsArray = JsonArray().apply {
            selectedTopics.forEach { topic ->
                add(topic.url)
            }
        }

        val jsonObject = JsonObject().apply {
            add("urls", urlsArray)
            addProperty("pageSize", 100)
            addProperty("dateLimit", 7)
        }

        val jsonString = jsonObject.toString()
        return jsonString.toRequestBody("application/json; charset=UTF-8".toMediaType())
    }

    suspend fun execute(input: Input): Result<Unit, Throwable> {
        return apiRunCatching {
            flow {
                val response: Response<LatestTopicResponseDto>
                // The timing covers building the body and the network call; response is assigned
                // exactly once inside, as the val must be before it is emitted.
                val fetchTime = measureTime {
                    val requestBody: RequestBody = selectedTopicsToJson(input.selectedTopics)

                    response = remoteService.getLatestNews(
                        url = input.endpointUrl,
                        body = requestBody,
                    )
                }
                Logger.tag("LatestNews").info("Latest news fetched in $fetchTime")
                // retry(2) collects the flow again, rebuilding and resending the request, up to
                // two more times if it throws; firstOrNull then takes the one emitted response.
                emit(response)
            }.retry(2).firstOrNull()
        }.flatMap { response ->
            if (response == null) {
                return@flatMap Failure(IOException("Null response for: ${input.topicKey}"))
            }
            val code: Int = response.code()
            // Only codes 400..499 become HttpClientError; a 304 or 500, for example, passes on as
            // Success to the next step.
            when ((code) in 400..499) {
                true -> Failure(HttpClientError(code, input.topicKey))
                else -> Success(response)
            }
        }.flatMap { response: Response<LatestTopicResponseDto>? ->
            if (response?.code() == 304) {
                Logger.info("No updates (code 304) for topic: ${input.topicKey}")
                // This plain return leaves execute itself with Success, skipping the body check
                // and the database write.
                return Success(Unit)
            }

            val raw =
                response?.body() ?: return Failure(IOException("Null response body for: ${input.topicKey}"))
            val timediff =
                measureTime {
                    topicDao.saveLatestTopic(
                        NewsMapper.toDbo(
                            dto = raw,
                            baseUrl = flavorConfig.publicationName,
                            customData = appConfigDataSource.isPodcastTabEnabled,
                            isCommentEnable = flavorConfig.isCommentsEnabled,
                        ).apply {
                            // Sets the key on the mapped object so the saved data carries
                            // Input.topicKey.
                            this.key = input.topicKey
                        },
                    )
                }

            Logger.tag("LatestNews").info("Latest news saved to database done in $timediff")

            Success(Unit)
        }
    }

    /**
     * Signals a response with a 4xx client error code for the given topic.
     */
    class HttpClientError(val code: Int, val topicKey: String) : IOException()
}
