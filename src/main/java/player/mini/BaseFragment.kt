/*
 * Gives a fragment Hilt's fragment component. getContext and the layout inflater both hand out
 * wrappers that carry the component, and view models come from Hilt's factory layered over the
 * default one.
 */
package player.mini

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Hilt-form base of the mini player fragment: a component context and the Hilt view model
 * factory, so the player's view model is made by the application component.
 */
abstract class BaseFragment : Fragment(), GeneratedComponentManagerHolder {

    private var componentContext: ContextWrapper? = null

    private val componentManager by lazy { FragmentComponentManager(this) }

    override fun componentManager(): FragmentComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Returns null while the fragment has no host context. Otherwise the wrapper is made on the
     * first call and the same one is returned after that.
     */
    override fun getContext(): Context? {
        val host = super.getContext() ?: return null
        return componentContext ?: FragmentComponentManager.createContextWrapper(host, this).also { componentContext = it }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through this inflater see the component-carrying context instead of the
        // host's plain one.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    /**
     * Wraps the default factory instead of replacing it, so view models Hilt does not build still
     * come from the default.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
