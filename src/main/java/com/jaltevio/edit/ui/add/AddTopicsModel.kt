/*
 * Defines the add-topics MVI store and builds it. The bootstrapper dispatches Load once, the
 * executor turns actions and intents into Msgs and side effects, and the reducer turns each Msg
 * into the next State. States are what the view renders, while side effects leave the store as
 * labels for one-off actions.
 */
package com.jaltevio.edit.ui.add

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper

/**
 * The add topics store: the fragment sends [AddTopicIntent]s, renders [State] and handles
 * [SideEffect]s.
 */
interface AddTopicsModel : Store<AddTopicIntent, AddTopicsModel.State, AddTopicsModel.SideEffect> {

    sealed class State {
        data object Empty : State()
        data class Content(val items: List<TopicListItem>) : State()
        data class FilteredContent(val items: List<TopicListItem>) : State()
        data class EditItems(val items: List<TopicListItem>) : State()
        data class Error(val exception: Throwable) : State()
    }

    /**
     * Published as store labels, so each one is handled once by the view and is not kept in State.
     */
    sealed class SideEffect {
        data class TopicAdded(val item: TopicListItem.TopicItem, val isAuthorTopic: Boolean) : SideEffect()
        data class NavigateToTopic(val item: TopicListItem.TopicItem) : SideEffect()
    }

    /** Sent once by the bootstrapper to fill the list. */
    sealed class Action {
        data object Load : Action()
    }

    /** From the executor to the reducer. */
    sealed class Msg {
        data object Loading : Msg()
        data class Content(val items: List<TopicListItem>) : Msg()
        data class FilterContent(val items: List<TopicListItem>) : Msg()
    }
}

/**
 * Builds the store; the bootstrapper loads the list once at start.
 */
fun createAddTopicsStore(storeFactory: StoreFactory, executor: AddTopicsExecutor): AddTopicsModel =
    object : AddTopicsModel,
        Store<AddTopicIntent, AddTopicsModel.State, AddTopicsModel.SideEffect> by storeFactory.create(
            name = "AddTopicsStore",
            initialState = AddTopicsModel.State.Empty,
            bootstrapper = object : CoroutineBootstrapper<AddTopicsModel.Action>() {
                // Runs once when the store initialises, and Load then reaches the executor as an
                // action.
                override fun invoke() = dispatch(AddTopicsModel.Action.Load)
            },
            executorFactory = { executor },
            reducer = AddTopicsReducer,
        ) {}

/**
 * Ignores the current state. Loading always yields Empty, Content(items) yields Content(items),
 * and FilterContent(items) yields FilteredContent(items), so the next Content replaces a filtered
 * list wholesale.
 */
internal object AddTopicsReducer : Reducer<AddTopicsModel.State, AddTopicsModel.Msg> {
    override fun AddTopicsModel.State.reduce(msg: AddTopicsModel.Msg): AddTopicsModel.State =
        when (msg) {
            AddTopicsModel.Msg.Loading -> AddTopicsModel.State.Empty
            is AddTopicsModel.Msg.Content -> AddTopicsModel.State.Content(msg.items)
            is AddTopicsModel.Msg.FilterContent -> AddTopicsModel.State.FilteredContent(msg.items)
        }
}
