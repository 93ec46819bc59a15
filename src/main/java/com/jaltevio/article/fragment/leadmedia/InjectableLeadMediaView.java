/*
 * Base lead media view that injects itself during construction unless it is shown in an editor
 * preview. inject fetches the component from a ViewComponentManager built on first use, casts it
 * to LeadMediaComponent and passes this view cast to LeadMediaContainer. A subclass that is not a
 * LeadMediaContainer therefore fails at that cast with a ClassCastException.
 */
package com.jaltevio.article.fragment.leadmedia;

import android.content.Context;
import android.util.AttributeSet;

import app.article.links.ArticleLinkMovementMethod;

public abstract class InjectableLeadMediaView extends ArticleDetailLeadMediaView implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    private dagger.hilt.android.internal.managers.ViewComponentManager componentManager;
    private boolean injected = false;

    /**
     * Kept abstract so each concrete subclass supplies the link movement method.
     */
    @Override
    public abstract ArticleLinkMovementMethod getLinkMovementMethod();

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final dagger.hilt.android.internal.managers.ViewComponentManager getComponentManager() {
        if (this.componentManager == null) {
            this.componentManager = createComponentManager();
        }
        return this.componentManager;
    }

    protected dagger.hilt.android.internal.managers.ViewComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ViewComponentManager(this, false);
    }

    InjectableLeadMediaView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        if (!isInEditMode()) {
            inject();
        }
    }

    protected void inject() {
        if (!injected) {
            // The flag is set before injecting, so repeat calls are no-ops and a failed injection
            // is not retried.
            this.injected = true;
            ((LeadMediaComponent) generatedComponent()).inject((LeadMediaContainer) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }
}
