/*
 * Hosts the topic editing flow: a nested navigation host that a two-button toggle switches between
 * an add-topics screen and a manage-topics screen. On view creation it applies system bar and
 * cutout insets to the app bar, binds the toggle and toolbar listeners, then inflates the nested
 * graph and picks its start screen from the stored last position. The show*Tab helpers only
 * restyle the buttons, while their callers set selection state and navigation.
 */
package com.jaltevio.edit.ui.root

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import app.view.extensions.viewBinding
import app.analytics3.TopicListener
import javax.inject.Inject
import app.ui.applyPaddings
import kotlinx.coroutines.launch
import app.navigation2.navigateSafely
import app.content.TopicProgressStore
import app.resources.ColorRes
import app.resources.Drawables
import yq.R
import topics.EditRootBinding

@AndroidEntryPoint
internal class EditRootFragment: BaseFragment(R.layout.fragment_edit_root) {
    @Inject
    lateinit var userFollowedTopicsRepository: TopicProgressStore

    @Inject
    lateinit var analytics: TopicListener

    private val binding by viewBinding(EditRootBinding::bind)

    override fun onStart() {
        super.onStart()
        analytics.onTopicsCleared()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        applyAppBarInsets()

        // The cast assumes the container holds a NavHostFragment; its controller drives the nested
        // flow, not this fragment's own navigation.
        val navHostFragment = childFragmentManager
            .findFragmentById(R.id.fcvEditRoot) as NavHostFragment

        val navController = navHostFragment.navController

        // Listeners are bound before the graph is set, so the toggle handler already holds the
        // nested controller when the first check arrives.
        bindListeners(navController)

        setupInitialFragment(navController)
    }

    private fun applyAppBarInsets() {
        binding.appBar.apply {
            applyPaddings(
                WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout(),
            ) { insets -> applyWindowInsets(this, insets) }
        }
    }

    /**
     * Insets are applied as top, left and right margins; the bottom margin is left unchanged.
     */
    private fun applyWindowInsets(v: View, insets: Insets) {
        val params = v.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = insets.top
        params.leftMargin = insets.left
        params.rightMargin = insets.right
        v.layoutParams = params
    }

    private fun showAddTopicsTab() {
        binding.run {
            addTopicsButton.setIconResource(Drawables.ic_small_check)
            addTopicsButton.setTextColor(
                requireActivity().getColor(ColorRes.SegmentedLayer_Foreground)
            )
            manageTopicsButton.setTextColor(
                requireActivity().getColor(ColorRes.SegmentedLayer_MutedForeground)
            )
            // Passing 0 removes the check icon from the inactive button.
            manageTopicsButton.setIconResource(0)
        }
    }

    private fun showManageTopicsTab() {
        binding.run {
            manageTopicsButton.setIconResource(Drawables.ic_small_check)
            manageTopicsButton.setTextColor(
                requireActivity().getColor(ColorRes.SegmentedLayer_Foreground)
            )
            addTopicsButton.setTextColor(
                requireActivity().getColor(ColorRes.SegmentedLayer_MutedForeground)
            )
            addTopicsButton.setIconResource(0)
        }
    }

    private fun setupInitialFragment(navController: NavController) {
        val navGraph = navController.navInflater.inflate(R.xml.nested_edit_flow)

        lifecycleScope.launch {
            // A last position of exactly 0L opens add topics; any other value, such as 5L or -1L,
            // opens manage topics.
            if (userFollowedTopicsRepository.getLastPosition() == 0L) {
                showAddTopicsTab()
                navGraph.setStartDestination(R.id.addTopicsFragment)
                binding.addTopicsButton.isSelected = true
            } else {
                showManageTopicsTab()
                navGraph.setStartDestination(R.id.manageTopicsFragment)
                binding.manageTopicsButton.isSelected = true
            }
        }

        // setGraph runs right after launch returns, using whichever start destination navGraph
        // holds at that moment.
        navController.setGraph(navGraph, bundleOf())
    }

    private fun bindListeners(navController: NavController) {
        // The listener also fires when a button is unchecked; only the check event acts, and any
        // checked button other than the add-topics one leads to manage topics.
        binding.toggleGroup.addOnButtonCheckedListener { group, checkedId, isChecked ->
            if (isChecked) {
                if (group.checkedButtonId == R.id.btnEditRootAddTopics) {
                    showAddTopicsTab()
                    binding.manageTopicsButton.isSelected = false
                    navController.navigateSafely(R.id.actionToAddTopics)
                } else {
                    showManageTopicsTab()
                    binding.addTopicsButton.isSelected = false
                    navController.navigateSafely(R.id.actionToManageTopics)
                }
            }
        }

        binding.toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.actionEditRootClose) {
                // findNavController here resolves the controller this fragment belongs to, so
                // navigating up leaves the whole edit flow.
                findNavController().navigateUp()
                return@setOnMenuItemClickListener true
            }

            // Returning false leaves every other menu item unhandled by this listener.
            return@setOnMenuItemClickListener false
        }
    }
}
