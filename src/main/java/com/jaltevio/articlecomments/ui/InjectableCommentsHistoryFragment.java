package com.jaltevio.articlecomments.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * History fragment base, with the same wrapping and once-only injection as the other fragments.
 */
public abstract class InjectableCommentsHistoryFragment extends Fragment implements rz.b_2 {
    private ContextWrapper componentContext;
    private boolean contextInjected;
    /**
     * Volatile so the double-checked creation below is published correctly.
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
     * The lock is only taken while the manager is still null.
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
     * The wrapper is created once and kept for the fragment's life.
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
        // Rejects reattaching to a different activity, since the old wrapper would point at it.
        rz.c_2.c(wrapper == null || oz.f_2.d(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // The wrapper is needed before inject() runs.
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
        // Returns null when detached, unless the context was flagged usable.
        if (super.getContext() == null && !this.contextInjected) {
            return null;
        }
        ensureContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The clone makes inflated views resolve the wrapped context.
        return inflater.cloneInContext(oz.f_2.c(inflater, this));
    }

    protected void inject() {
        // Ensures injection runs once across repeated attaches.
        if (!this.injected) {
            this.injected = true;
            ((CommentsHistoryComponent) E()).inject((CommentsHistoryFragment) rz.d_2.a(this));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Decorates the default factory so the component can supply view models.
        return nz.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    InjectableCommentsHistoryFragment() {
    }

    InjectableCommentsHistoryFragment(int contentLayoutId) {
        super(contentLayoutId);
    }
}
