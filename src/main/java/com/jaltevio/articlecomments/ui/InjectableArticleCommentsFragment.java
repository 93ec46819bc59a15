/*
 * Base fragment that attaches itself to a Hilt fragment component for ArticleCommentsFragment.
 * Either onAttach overload builds the component-aware context wrapper and then injects once,
 * casting the component to ArticleCommentsComponent. The component manager is created lazily with
 * double-checked locking on lock. getContext, onGetLayoutInflater and the view model factory hand
 * out Hilt-wrapped objects.
 */
package com.jaltevio.articlecomments.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class InjectableArticleCommentsFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    private ContextWrapper componentContext;
    private boolean contextInjected;
    /**
     * Volatile so a thread that skips the lock in componentManager still sees a fully constructed
     * manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object lock = new Object();
    private boolean injected = false;

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    private void ensureContext() {
        if (this.componentContext == null) {
            // This is reached only once super.getContext() is non-null or after a wrapper exists,
            // so the wrapper is never built around a null context.
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextInjected = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean sameContext = true;
        // A mismatch is only possible on a second attach, after the wrapper was built for an
        // earlier activity; the check below then throws IllegalStateException.
        if (this.componentContext != null && FragmentComponentManager.findActivity(this.componentContext) != activity) {
            sameContext = false;
        }
        dagger.hilt.internal.Preconditions.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        inject();
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // Same steps without the activity check; the injected flag and the null check in
        // ensureContext make a second pass for one attach harmless.
        ensureContext();
        inject();
    }

    public Context getContext() {
        // With no host context, null is returned unless the fix flag is disabled, in which case
        // the cached wrapper outlives detach.
        if (super.getContext() == null) {
            if (!this.contextInjected) {
                return null;
            }
        }
        ensureContext();
        return this.componentContext;
    }

    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater local = super.onGetLayoutInflater(bundle);
        return local.cloneInContext(FragmentComponentManager.createContextWrapper(local, this));
    }

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((ArticleCommentsComponent) generatedComponent()).inject((ArticleCommentsFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    InjectableArticleCommentsFragment() {
    }

    InjectableArticleCommentsFragment(int contentLayoutId) {
        super(contentLayoutId);
    }
}
