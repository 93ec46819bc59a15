/*
 * Base web view on LollipopFixedWebView that injects its own dependencies once at construction.
 * inject takes the object E() returns from the lazily created i_2 manager, casts it to
 * ArticleCommentsSharedViewModel and hands it this view, converted by d_2.a and cast to
 * MirrorWebView.
 */
package com.jaltevio.article.fragment;

import android.content.Context;
import android.util.AttributeSet;

import com.jaltevio.sharedui.view.LollipopFixedWebView;

import oz.i_2;

import rz.d_2;

public abstract class InjectableWebView extends LollipopFixedWebView implements rz.b_2 {
    private i_2 componentManager;
    private boolean injected = false;

    @Override
    public final Object E() {
        return getComponentManager().E();
    }

    public final i_2 getComponentManager() {
        if (this.componentManager == null) {
            this.componentManager = createComponentManager();
        }
        return this.componentManager;
    }

    protected i_2 createComponentManager() {
        return new i_2(this, false);
    }

    InjectableWebView(Context context, AttributeSet attributes) {
        super(context, attributes);
        if (!isInEditMode()) {
            inject();
        }
    }

    protected void inject() {
        if (!injected) {
            // The flag is set before the call, so repeat calls do nothing.
            this.injected = true;
            ((ArticleCommentsSharedViewModel) E()).inject((MirrorWebView) d_2.a(this));
        }
    }
}
