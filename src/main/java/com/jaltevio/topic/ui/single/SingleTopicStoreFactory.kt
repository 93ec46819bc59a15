/*
 * Builds the MVIKotlin store for one topic. createStore seeds State with the topic key, and on
 * start the Bootstrapper dispatches a StartSingleTopic action. Actions and intents are handed to
 * the SingleTopicExecutor passed in, and its messages are applied through SingleTopicReducer.
 */
package com.jaltevio.topic.ui.single

import com.jaltevio.topic.ui.single.SingleTopicStore.Intent2
import com.jaltevio.topic.ui.single.SingleTopicStore.Label
import com.jaltevio.topic.ui.single.SingleTopicStore.State
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper

internal class SingleTopicStoreFactory(
    private val storeFactory: StoreFactory,
    private val singleTopicExecutor: SingleTopicExecutor
) {

    fun createStore(topicKey: String): SingleTopicStore =
        SingleTopicStoreImpl(
            storeFactory.create(
                name = "SingleTopicStore",
                initialState = SingleTopicStore.State(topicKey = topicKey),
                bootstrapper = Bootstrapper(),
                executorFactory = { singleTopicExecutor },
                reducer = SingleTopicReducer
            )
        )

    /**
     * This class delegates every Store member to the created store, so the result can be returned
     * as a SingleTopicStore.
     */
    private class SingleTopicStoreImpl(
        private val store: Store<Intent2, State, Label>
    ) : SingleTopicStore, Store<Intent2, State, Label> by store

    private object SingleTopicReducer : Reducer<State, SingleTopicEvent> {
        /**
         * Each message replaces exactly one field. TopicLoaded sets topic and UpdateFollowedState
         * sets isFollowedTopic, and copy keeps the rest of State.
         */
        override fun State.reduce(msg: SingleTopicEvent): State =
            when (msg) {
                is SingleTopicEvent.TopicLoaded -> copy(topic = msg.topic)
                is SingleTopicEvent.UpdateFollowedState -> copy(isFollowedTopic = msg.isFollowedTopic)
            }
    }

    private class Bootstrapper : CoroutineBootstrapper<SingleTopicRoute>() {
        override fun invoke() = dispatch(SingleTopicRoute.StartSingleTopic)
    }
}
