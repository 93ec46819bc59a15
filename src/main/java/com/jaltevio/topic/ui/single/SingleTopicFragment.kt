/*
 * Shows one topic: a toolbar with the title, back arrow and follow button, plus a child fragment
 * holding the topic detail. It acts as an MVI view: every user action goes through sendEvent into
 * eventSubject, which events hands to observers, and the store's State comes back through render.
 * Labels from the store arrive in handleSideEffect and become snackbars or auth flows. A sign-in
 * result sends the follow toggle again. A hint is scheduled one second after each view creation.
 */
package com.jaltevio.topic.ui.single

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.TopicEntry
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.model.auth.UserInfo
import app.navigation2.AppFlow
import app.navigation2.FlowHandler
import com.jaltevio.topic.R
import app.topic.databinding.TopicDetailBinding
import com.jaltevio.topic.ui.page.TopicFragment
import analytics.TopicAnalytics
import app.welnelin.AddTopicWelneLin
import app.welnelin.WelneLinException
import app.welnelin.WelneLinManager
import app.welnelin.WelneLinView
import app.welnelin.FeatureId
import app.fragment.result.LoginResultObserver
import app.resources.BackPressHandler
import app.ui.AuthErrorPresenter
import app.ui.applyHorizontalPaddingInsets
import app.ui.applyPaddings
import app.ui.components.Snackbars
import app.ui.components.TapTargetPrompts
import app.ui.components.ViewUtils
import app.view.extensions.isUnusable
import com.arkivanov.essenty.lifecycle.asEssentyLifecycle
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject
import com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import app.view.extensions.viewBinding
import app.logging.Logger
import auth2.AuthEventListener
import injection.FragmentInjector
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import shortcuts.ShortcutsManager

/**
 * Its three view roles meet here: events and render serve the MVI binding, while hasActiveContent
 * and isAttached serve WelneLinManager.
 */
@OptIn(InternalMviKotlinApi::class)
internal class SingleTopicFragment : BaseLayoutFragment(R.layout.fragment_single_topic), ViewEvents<SingleTopicUiEvent>, ViewRenderer<SingleTopicStore.State>, WelneLinView {
    /**
     * Holds the back-press callback bound by registerOnBackPressed.
     */
    private val disposables = BackPressHandler()
    /**
     * Holds the login-result observer bound by bindSsoCallback.
     */
    private val subscriptions = LoginResultObserver()
    /**
     * Valid only while the view exists, so callbacks that touch binding need a live view.
     */
    private val binding by viewBinding(TopicDetailBinding::bind)
    private val topicViewModel: SingleTopicViewModel by viewModels()
    /**
     * Supplies activityTitle, topicKey, entry and position.
     */
    private val args: SingleTopicFragmentArgs by navArgs()

    init {
        // Injection runs at construction, so the @Inject fields below are set before onCreate.
        FragmentInjector.inject(this)
    }

    @Inject
    internal lateinit var analytics: TopicAnalytics

    @Inject
    internal lateinit var welneLinManager: WelneLinManager

    @Inject
    internal lateinit var dispatcher: CoroutineDispatcher

    /**
     * The pending hint launch. It is cancelled before each reschedule, so at most one is waiting.
     */
    private var welneLinJob: Job? = null

    companion object {
        /**
         * Prefix for child fragment tags. It is the class's simple name.
         */
        private val TAG = SingleTopicFragment::class.java.simpleName
    }

    /**
     * The last rendered state; null until the first render, and used to skip updates when the
     * follow flag has not changed.
     */
    private var topicModel: SingleTopicStore.State? = null
    /**
     * Non-null once a detail fragment is shown or restored; render adds a new one only while
     * this is null.
     */
    private var topicDetailFragment: Fragment? = null

    private val eventSubject = PublishSubject<SingleTopicUiEvent>()

    /**
     * The toolbar takes only the top system-bar inset as its top padding and keeps its other
     * paddings. The content row gets horizontal IME insets.
     */
    private fun setupInsets() {
        binding.ctlTopicToolbar.applyPaddings(WindowInsetsCompat.Type.systemBars()) {
            setPadding(paddingLeft, it.top, paddingRight, paddingBottom)
        }
        binding.llToolbarContent.applyHorizontalPaddingInsets(WindowInsetsCompat.Type.ime())
    }

    private fun handleIntent() {
        // Read only on first creation, so a shortcut open is not tracked again after the fragment
        // is recreated.
        val intent: Intent = requireActivity().intent
        if (ShortcutsManager.isShortcutIntent(intent)) {
            sendEvent(SingleTopicUiEvent.TrackShortcuts(SingleTopicStore.ShortcutEvent.TOPIC_OPENED))
        }
    }

    private fun createTopicFragment(topic: Topic, entry: TopicEntry): Fragment =
        TopicFragment.newInstance(topic.key, topic.subscriptionRequired, entry)

    private fun restoreTopicDetail(topicKey: String) {
        // After recreation the child fragment manager has restored the detail fragment. Finding it
        // by tag makes topicDetailFragment non-null, so render does not add a second one.
        topicDetailFragment = childFragmentManager.findFragmentByTag(buildFragmentTag(topicKey))
    }

    private fun showWelneLin() {
        // The hint reads the topic's selection; whether the reader follows it is the state's flag.
        val topic = topicModel?.run { topic?.copy(isSelected = isFollowedTopic) }
        val args = AddTopicWelneLin.createArgs(topic)
        welneLinManager.show(this, FeatureId.ADD_TOPIC.id, args)
    }

    private fun scheduleWelneLin() {
        welneLinJob?.cancel()
        // lifecycleScope follows the fragment, not its view, so the delay survives a view rebuild
        // but is cancelled when the fragment is destroyed.
        welneLinJob = lifecycleScope.launch {
            delay(1000)
            showWelneLin()
        }
    }

    /**
     * For key "abc" this gives "SingleTopicFragment_abc", so each topic key has its own tag.
     */
    private fun buildFragmentTag(topicKey: String) = "${TAG}_$topicKey"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupInsets()
        // The view model gets this fragment and the view lifecycle, so the binding ends when the
        // view does.
        topicViewModel.onViewCreated(this, viewLifecycleOwner.lifecycle.asEssentyLifecycle())
        bindTopic(args.activityTitle)
        scheduleWelneLin()
        // Fresh start: only handle the launching intent. Recreation: reattach to the restored
        // detail fragment.
        if (savedInstanceState == null) {
            handleIntent()
        } else {
            restoreTopicDetail(args.topicKey)
        }
    }

    private fun navigateBack() {
        // The transition is overridden and the scroll result is posted before popping, so both are
        // in place while the fragment still has its activity.
        requireActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        sendScrollPositionResult()
        findNavController().popBackStack()
    }

    private fun sendScrollPositionResult() {
        // Posted only when the child back stack is empty. It goes to the activity's fragment
        // manager under "teaserScrollPositionRequest", carrying args.position.
        if (childFragmentManager.backStackEntryCount <= 0) {
            requireActivity().supportFragmentManager.setFragmentResult(
                "teaserScrollPositionRequest",
                bundleOf("topicScrollPosition" to args.position),
            )
        }
    }

    private fun bindTopic(topicName: String) {
        // Before the first render topicModel is null, so the button starts with the follow text.
        updateFollowButton(topicModel?.isFollowedTopic ?: false)
        binding.ivBackArrow.setOnClickListener { navigateBack() }
        binding.lblTitle.text = topicName

        // Bound with the fragment lifecycle, not viewLifecycleOwner's.
        registerOnBackPressed(activity, lifecycle) {
            navigateBack()
        }

        binding.btnFollow.setOnClickListener { sendEvent(SingleTopicUiEvent.OnOptionAddRemoveTopic) }
    }

    override fun onDestroyView() {
        (activity as AppCompatActivity).setSupportActionBar(null)
        super.onDestroyView()
    }

    private fun showTopicDetail(topic: Topic, entry: TopicEntry) {
        val topicDetail = createTopicFragment(topic, entry)
        // The transaction is committed only once STARTED, which avoids committing after state is
        // saved. The field is still set below, so an uncommitted fragment is not retried by
        // render.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            childFragmentManager.beginTransaction()
                .replace(R.id.flTopicDetail, topicDetail, buildFragmentTag(topic.key))
                .commit()
        }
        topicDetailFragment = topicDetail
    }

    private fun showFollowSnackbar(action: SingleTopicStore.Label.TopicFollowActionResult.FollowAction) {
        // With no rendered state the topic is treated as not an author.
        val isAuthor = topicModel?.isAuthorTopic() ?: false
        val message = when (action) {
            SingleTopicStore.Label.TopicFollowActionResult.FollowAction.Follow -> if (isAuthor) {
                getString(R.string.snackbar_author_added)
            } else {
                getString(R.string.snackbar_topic_added)
            }
            SingleTopicStore.Label.TopicFollowActionResult.FollowAction.Unfollow -> if (isAuthor) {
                getString(R.string.snackbar_author_removed)
            } else {
                getString(R.string.snackbar_topic_removed)
            }
        }
        Snackbars.show(binding.root, message)
    }

    private fun navigateToAccountCreated(email: String) {
        (requireActivity() as FlowHandler).onFlow(AppFlow.AuthFlow(SsoEventOrigin.Edit(Trigger.Edit), AuthEntry.AccountCreated(email)))
    }

    /**
     * Failed follow actions show nothing here.
     */
    private fun handleActionResult(action: SingleTopicStore.Label.TopicFollowActionResult.FollowAction, successful: Boolean) {
        if (successful) showFollowSnackbar(action)
    }

    private fun updateFollowButton(isTopicFollowed: Boolean) {
        // The follow flag picks the text: followed shows unfollow, not followed shows follow.
        val title = if (isTopicFollowed) R.string.single_topic_menu_unfollow else R.string.single_topic_menu_follow
        binding.btnFollow.text = resources.getString(title)
    }

    fun sendEvent(event: SingleTopicUiEvent) {
        eventSubject.onNext(event)
    }

    fun bindSsoCallback(fragment: Fragment?, lifecycle: Lifecycle, observer: AuthEventListener) {
        subscriptions.observe(fragment, lifecycle, observer)
    }

    fun registerOnBackPressed(context: FragmentActivity?, lifecycle: Lifecycle, onBackPressed: () -> Unit) {
        disposables.bind(context, lifecycle, onBackPressed)
    }

    /**
     * The detail fragment is added once, the first time a state carries a topic. The button
     * updates only on a flag change. On the first render topicModel is null, so null != false
     * triggers an update even for an unfollowed topic.
     */
    override fun render(model: SingleTopicStore.State) {
        val topic = model.topic
        if (topicDetailFragment == null && topic != null) {
            showTopicDetail(topic, args.entry)
        }
        if (topicModel?.isFollowedTopic != model.isFollowedTopic) {
            updateFollowButton(model.isFollowedTopic)
        }
        // Stored after the comparison so the next render compares against this state.
        topicModel = model
    }

    fun handleSideEffect(sideEffect: SingleTopicStore.Label) {
        when (sideEffect) {
            SingleTopicStore.Label.ShowSnackBarErrorTopicLoading -> Snackbars.showWithColors(binding.root, getString(R.string.snackbar_topic_loading_error))
            // The cast requires the host activity to implement FlowHandler. The auth flow starts
            // with a Topics origin.
            SingleTopicStore.Label.ShowLoginDialog -> (requireActivity() as FlowHandler).onFlow(AppFlow.AuthFlow(SsoEventOrigin.Topics(Trigger.Screen)))
            is SingleTopicStore.Label.ShowUnVerifyDialog -> navigateToAccountCreated(sideEffect.email)
            is SingleTopicStore.Label.TopicFollowActionResult -> handleActionResult(sideEffect.action, sideEffect.successful)
        }
    }

    /**
     * Each call subscribes one more observer to the shared subject.
     */
    override fun events(observer: Observer<SingleTopicUiEvent>) = eventSubject.subscribe(observer)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered in onCreate with the fragment lifecycle, so sign-in results are observed
        // beyond view rebuilds.
        super.onCreate(savedInstanceState)
        bindSsoCallback(this, lifecycle, object : AuthEventListener {
            override fun onSignedIn(
                userInfo: UserInfo,
                origin: SsoEventOrigin,
            ) {
                // A completed sign-in sends the add/remove toggle again, so the follow action
                // continues.
                sendEvent(SingleTopicUiEvent.OnOptionAddRemoveTopic)
            }

            override fun onError(exception: AuthException) {
                // Uses binding.root, so an error arriving without a view cannot show there.
                AuthErrorPresenter.handleAuthError(exception, binding.root, requireActivity())
            }
        })
    }

    override fun hasActiveContent(): Boolean {
        // With an unusable fragment it logs and reports no active content. Otherwise the result is
        // whether the prompt anchored to the follow button was shown.
        if (isUnusable()) {
            Logger.error(WelneLinException("Could not find menu item view"))
            return false
        }
        return TapTargetPrompts.showTopicPrompt(
            requireActivity(),
            binding.btnFollow,
        )
    }

    /**
     * Attached only in portrait; landscape reports false.
     */
    override fun isAttached(): Boolean = with(ViewUtils) { !resources.isLandscape() }
}
