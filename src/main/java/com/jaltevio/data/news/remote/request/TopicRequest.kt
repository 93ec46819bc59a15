/*
 * Fetches news topics from the remote API and stores them in the local topic database. The
 * single-input execute fetches one topic with retries, turns the status code into success or a
 * failure, and saves the mapped articles with the response's ETag. The list execute fetches
 * several topics in parallel, keeps only 2xx responses, drops articles already used by earlier
 * topics, trims each topic to its presenting count and saves the set as one home config. Both
 * paths map articles with the same mapper settings and report errors through Result rather than
 * throwing.
 */
package com.jaltevio.data.news.remote.request

import app.config.data.AppConfigDao
import io.realm.kotlin.ext.toRealmList
import com.jaltevio.data.news.db.config.HomeConfigTopicsDbo
import com.jaltevio.data.news.db.topic.NewsTopicDbo
import com.jaltevio.data.news.remote.NewsApi
import com.jaltevio.data.news.remote.model.TopicResponseDto
import app.belveria.TopicDao
import app.subscription.AppConfig
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry
import logging.Logger
import app.news.mapping.createMapper
import result.Failure
import result.Result
import result.Success
import result.apiRunCatching
import retrofit2.Response

class TopicRequest(
    private val remoteService: NewsApi,
    private val topicDao: TopicDao,
    private val flavorConfig: AppConfig,
    private val appConfigDataSource: AppConfigDao,
    val ioDispatcher: CoroutineDispatcher,
) {

    /**
     * Returned for any 4xx reply to a single-topic request, carrying the status code and topic
     * key.
     */
    class HttpClientError(val code: Int, val topicKey: String) : IOException()
    class HomeFeedHttpClientError(val codes: List<Int>) : IOException()

    data class Input(
        val url: String,
        val topicKey: String,
        val eTag: String,
        val presentingCount: Int = 40
    ) {
        fun hasValidUrl(): Boolean {
            return url.isNotEmpty()
        }
    }

    suspend fun execute(input: Input): Result<Unit, Throwable> {
        // retry(2) re-collects the flow when getTopic throws, so there are at most three calls;
        // firstOrNull takes the first emitted response.
        val response = apiRunCatching {
            flow {
                emit(
                    remoteService.getTopic(
                        eTag = input.eTag,
                        url = input.url
                    )
                )
            }.retry(2).firstOrNull()
        }

        return when (response) {
            is Failure -> Failure(response.error)
            is Success -> {
                val data = response.value
                if (data == null) {
                    Failure(IOException("Null response for: ${input.topicKey}"))
                } else if (data.code() in 400..499) {
                    Failure(HttpClientError(data.code(), input.topicKey))
                } else if (data.code() == 304) {
                    Logger.info("No updates (code 304) for topic: ${input.topicKey}")
                    Success(Unit)
                } else {
                    val response = data.body()
                    if (response == null) {
                        Failure(IOException("Null response body for: ${input.topicKey}"))
                    } else {
                        // The ETag header from this reply is stored so a later request can send it
                        // back; it is null if the header is absent.
                        val eTag: String? = data.headers()["ETag"]
                        val topicDbo = NewsTopicDbo(response.articles.mapNotNull(createMapper(
                            publicationName = flavorConfig.publicationName,
                            isPodcastEnabled = appConfigDataSource.isPodcastTabEnabled,
                            areImageAlternatesEnabled = flavorConfig.isCommentsEnabled
                        )))
                        topicDbo.key = input.topicKey
                        topicDbo.eTag = eTag
                        topicDao.saveNewsTopic(topicDbo)
                        Success(Unit)
                    }
                }
            }
        }
    }

    /**
     * Unlike the single-topic path there is no retry, and a failed or non-2xx topic is dropped
     * instead of failing the whole call.
     */
    suspend fun execute(inputs: List<Input>): Result<Unit, Throwable> {
        val responses = try {
            fetchTopics(inputs)
        } catch (e: Throwable) {
            return Failure(e)
        }

        // This failure is not returned; an empty list ends in the null-body failure below.
        if (responses.isEmpty()) {
            Failure(IOException("Null home feed responses"))
        }

        val topicDbos = mutableListOf<Pair<NewsTopicDbo, Int>>()
        for (response in responses) {
            // A 2xx response with no body is skipped rather than ending the loop.
            val body = response.topicResponse.body() ?: continue
            val topicDbo = NewsTopicDbo(body.articles.mapNotNull(createMapper(
                publicationName = flavorConfig.publicationName,
                isPodcastEnabled = appConfigDataSource.isPodcastTabEnabled,
                areImageAlternatesEnabled = flavorConfig.isCommentsEnabled
            )))
            topicDbo.key = response.input.topicKey
            // The eTag saved here is the one from the input, not from the response headers.
            topicDbo.eTag = response.input.eTag
            topicDbos.add(topicDbo to response.input.presentingCount)
        }

        if (topicDbos.isEmpty()) {
            return Failure(IOException("All successful responses had null bodies"))
        }

        // Order matters: topics earlier in inputs get first claim on shared articles.
        val uniqueTopics = removeDuplicateArticlesAndTakeCount(topicDbos)

        return if (uniqueTopics.isEmpty()) {
            Failure(IOException("All topics removed after filtering"))
        } else {
            topicDao.saveHomeConfig(
                HomeConfigTopicsDbo(uniqueTopics)
            )
            Success(Unit)
        }
    }

    /**
     * Works in list order with one shared set of ids. Example: A=[1,2,3] with count 2 keeps [1,2];
     * B=[2,3,4] with count 2 keeps [3,4], since 3 was never taken by A. A topic can end with an
     * empty article list.
     */
    private fun removeDuplicateArticlesAndTakeCount(
        topics: List<Pair<NewsTopicDbo, Int>>
    ): List<NewsTopicDbo> {
        val seenArticleIds = mutableSetOf<String>()

        return topics.map { (topic, count) ->
            val filteredArticles = topic.articles
                .filter { it.id !in seenArticleIds }
                .take(count)

            // Only articles actually kept are marked as seen, so trimmed-away ones stay available
            // to later topics.
            seenArticleIds.addAll(filteredArticles.map { it.id })

            // The topic object is changed in place and returned.
            topic.articles = filteredArticles.toRealmList()
            topic
        }
    }

    data class TopicInputResponse(
        val topicResponse: Response<TopicResponseDto>,
        val input: Input
    )

    /**
     * Starts one request per input on ioDispatcher and waits for all; awaitAll keeps the input
     * order, which the de-duplication depends on.
     */
    private suspend fun fetchTopics(inputs: List<Input>): List<TopicInputResponse> =
        coroutineScope {
            inputs.map { input ->
                async(ioDispatcher) {
                    try {
                        val response = remoteService.getTopic(
                            eTag = input.eTag,
                            url = input.url
                        )
                        // isSuccessful covers only 200–299, so 304 and error replies are dropped
                        // here along with thrown exceptions.
                        if (response.isSuccessful) input to response else null
                    } catch (e: Exception) {
                        null
                    }
                }
            }
                .awaitAll()
                .filterNotNull()
                .map { (input, response) -> TopicInputResponse(response, input) }
        }

}
