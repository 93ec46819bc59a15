/*
 * Hosts the authentication flow in a nested NavHostFragment. Its graph is inflated when the view
 * is created, and it starts at a destination chosen from the authEntry nav argument. That start
 * destination gets a Bundle built from this fragment's arguments. The SSO origin is reported to
 * the view model, and public methods toggle the back arrow or pop this fragment. The two back
 * controls act on different controllers: the button pops the outer NavController, the arrow pops
 * the nested one. On detach, an empty fragment result is posted under a fixed key.
 */
package com.jaltevio.auth.ui.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.subscription.AppConfig
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import app.view.extensions.setGone
import app.view.extensions.setVisible
import app.view.extensions.viewBinding
import androidx.core.os.bundleOf
import javax.inject.Inject
import app.ui.applyPaddings
import on.R
import binding.account.FragmentAuthContainerBinding

class AuthContainerFragment : AuthContainerBaseFragment(R.layout.fragment_auth_container) {

    @Inject
    lateinit var navigator: AppConfig
    /**
     * The ssoOrigin and authEntry arguments decide both the tracking call and the nested start
     * destination.
     */
    private val navArgs: AuthContainerFragmentArgs by navArgs()
    private val binding: FragmentAuthContainerBinding by viewBinding(FragmentAuthContainerBinding::bind)
    /**
     * The view model is scoped to this fragment, so it is shared across view recreations but not
     * with the nested screens.
     */
    private val viewModel: SsoEventViewModel by viewModels()

    /**
     * Maps each AuthEntry case to a nested destination id and its start arguments. The when has no
     * else branch, so it only compiles while every case is mapped. For example,
     * ForgotPassword(email) gives forgotPasswordFragment with the email and displayBackButton set
     * to false.
     */
    private fun getStartDestinationAndArguments(authEntry: AuthEntry): Pair<Int, Bundle> {
        return when (authEntry) {
            is AuthEntry.AccountCreated -> {
                val args = Bundle().apply {
                    putParcelable("ssoOrigin", navArgs.ssoOrigin)
                    putString("email", authEntry.email)
                }
                Pair(R.id.accountCreatedFragment, args)
            }

            AuthEntry.Default -> {
                val args = Bundle().apply {
                    putParcelable("ssoOrigin", navArgs.ssoOrigin)
                }
                Pair(R.id.fragmentAuthEntry, args)
            }

            is AuthEntry.ForgotPassword -> {
                // This is the only branch that passes no ssoOrigin.
                val args = Bundle().apply {
                    putString("email", authEntry.email)
                    putBoolean("displayBackButton", false)
                }
                Pair(R.id.forgotPasswordFragment,args)
            }
            AuthEntry.LoginEmail -> {
                val args = Bundle().apply {
                    putParcelable("ssoOrigin", navArgs.ssoOrigin)
                    // Login entered this way sends NotApplicable as the marketing selection and
                    // hides the destination's back button.
                    putParcelable("marketingPreferenceSelection", MarketingPreferenceSelection.NotApplicable)
                    putBoolean("displayBackButton", false)
                }
                Pair(
                    R.id.loginEmailFragment,
                    args
                )

            }
        }
    }

    /**
     * Uses the view binding, so it needs this fragment's view to exist.
     */
    fun hideBackArrow() = with(binding) {
        ivBackArrow.setGone()
    }

    fun showBackArrow() = with(binding) {
        ivBackArrow.setVisible()
    }

    /**
     * Posts the empty result before the superclass detaches, so a listener on
     * authFragmentDetachedRequestKey in the parent fragment manager learns that the flow has gone.
     */
    override fun onDetach() {
        setFragmentResult("authFragmentDetachedRequestKey", bundleOf())
        super.onDetach()

    }

    /**
     * Keeps the top navigation clear of the system bars by setting its top, left and right margins
     * from the insets passed to the callback; the bottom margin is left unchanged. The
     * layoutParams are reassigned so that the view lays out again with the new margins.
     */
    private fun applyTopNavInsets() = with(binding) {
        clTopNavContent.run {
            applyPaddings(WindowInsetsCompat.Type.systemBars()) { insets ->
                val params = layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = insets.top
                params.leftMargin = insets.left
                params.rightMargin = insets.right
                layoutParams = params
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyTopNavInsets()
        // This runs on every view creation, so a recreated view tracks the origin again.
        viewModel.trackEvent(navArgs.ssoOrigin)

        // Create NavController with nested nav graph and destination and navigate to it
        val navHostFragment = childFragmentManager.findFragmentById(R.id.fcvBottomSheetNavHost) as NavHostFragment

        // The host is looked up in childFragmentManager because it sits in this fragment's own
        // layout, and the cast fails if that id holds another fragment type.
        val navController = navHostFragment.navController
        // The graph is inflated here rather than declared in the layout, so its start destination
        // can be chosen before setGraph creates the first screen.
        val navGraph = navController.navInflater.inflate(R.xml.nested_auth_flow)
        val graphCreationPair = getStartDestinationAndArguments(navArgs.authEntry)
        navGraph.setStartDestination(graphCreationPair.first)
        // Passing the Bundle together with the graph hands it to the start destination as that
        // screen's arguments.
        navController.setGraph(
            navGraph,
            graphCreationPair.second
        )

        // Listener that unregisters itself on the first back stack change
        navHostFragment.childFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                navHostFragment.childFragmentManager.removeOnBackStackChangedListener(this)
            }
        })

        // The back button navigates with this fragment's own NavController
        binding.btnBack.setOnClickListener {
            // Pops the outer NavController that holds this container, not a screen inside the
            // nested flow.
            findNavController().popBackStack()
        }

        // The back arrow navigates within the nested graph
        binding.ivBackArrow.setOnClickListener {
            // Steps back one screen inside the nested graph while this container stays in place.
            navController.popBackStack()
        }
    }

    /**
     * Does the same pop as the back button, for code that holds a reference to this fragment.
     */
    fun goBack() {
        findNavController().popBackStack()
    }
}
