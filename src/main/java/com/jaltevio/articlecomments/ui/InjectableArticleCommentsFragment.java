package com.jaltevio.articlecomments.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * Comments fragment base: context wrapping, attach-time injection and a wrapped view model
 * factory.
 */
public abstract class InjectableArticleCommentsFragment extends Fragment implements rz.b_2 {
    private ContextWrapper componentContext;
    private boolean contextInjected;
    /**
     * Volatile so that, with the lock, the manager is created once and published safely.
     */
    private volatile oz.f_2 componentManager;
    private final Object lock = new Object();
    private boolean injected = false;

    protected oz.f_2 createComponentManager() {
        return new oz.f_2(this);
    }

    /**
     * Double-checked locking; the first non-null read skips the lock.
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

    @Override
    public final Object E() {
        return getComponentManager().E();
    }

    /**
     * Runs only once; a later attach keeps the first wrapper, hence the check in
     * onAttach(Activity).
     */
    private void ensureContext() {
        if (this.componentContext == null) {
            this.componentContext = oz.f_2.b(super.getContext(), this);
            this.contextInjected = kz.a_2.a(super.getContext());
        }
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean sameContext = true;
        // Fails if a wrapper exists from an earlier attach whose base is a different activity.
        if (this.componentContext != null && oz.f_2.d(this.componentContext) != activity) {
            sameContext = false;
        }
        rz.c_2.c(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // The context must be wrapped before injection.
        ensureContext();
        inject();
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        inject();
    }

    public Context getContext() {
        // Null before attach, unless the context was flagged as still valid.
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
        // A cloned inflater carries the wrapped context into inflated child views.
        return local.cloneInContext(oz.f_2.c(local, this));
    }

    protected void inject() {
        // Guards against double injection when both onAttach overloads fire.
        if (!this.injected) {
            this.injected = true;
            ((ArticleCommentsComponent) E()).inject((ArticleCommentsFragment) rz.d_2.a(this));
        }
    }

    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Lets view models come from the component's factory.
        return nz.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    InjectableArticleCommentsFragment() {
    }

    InjectableArticleCommentsFragment(int contentLayoutId) {
        super(contentLayoutId);
    }
}
