package com.jaltevio.article.ui.wrapper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import rz.b_2;
import rz.d_2;

/**
 * Fragment base that wraps its context and inflater with a component context and injects on
 * attach.
 */
public abstract class InjectableArticleWrapperFragment extends Fragment implements b_2 {
    private ContextWrapper componentContext;
    private boolean contextInjected;
    /**
     * Volatile so double-checked locking in getComponentManager publishes a fully built manager.
     */
    private volatile oz.f_2 componentManager;
    private boolean injected = false;
    private final Object lock = new Object();

    @Override
    public final Object E() {
        return getComponentManager().E();
    }

    protected oz.f_2 createComponentManager() {
        return new oz.f_2(this);
    }

    /**
     * Double-checked lock: the fast path skips synchronization once the manager exists.
     */
    public final oz.f_2 getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Wraps the host context once, and records whether the base context allows later lookup after
     * detach.
     */
    private void ensureContext() {
        if (this.componentContext == null) {
            this.componentContext = oz.f_2.b(super.getContext(), this);
            this.contextInjected = kz.a_2.a(super.getContext());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.componentContext;
        // The wrapped context is kept across attaches, so a second attach to a different activity
        // is rejected instead of reusing a stale wrapper.
        rz.c_2.c(wrapper == null || oz.f_2.d(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // The wrapper must exist before inject(), since injection can read the context.
        ensureContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // Returns null before attach unless the earlier context was marked as still usable.
        if (super.getContext() == null && !this.contextInjected) {
            return null;
        }
        ensureContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned so inflated views see the wrapped context and can inject
        // themselves.
        return inflater.cloneInContext(oz.f_2.c(inflater, this));
    }

    protected void inject() {
        // Both onAttach overloads call this; the flag keeps injection to a single run.
        if (!this.injected) {
            this.injected = true;
            ((ArticleWrapperComponent) E()).inject((ArticleWrapperFragment) d_2.a(this));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models can be supplied through the component.
        return nz.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    InjectableArticleWrapperFragment() {
    }

    InjectableArticleWrapperFragment(int contentLayoutId) {
        super(contentLayoutId);
    }
}
