/*
 * Base lead media view that injects itself during construction. inject obtains the component from
 * a ViewComponentManager built on first use, casts it to LeadMediaInjector and hands over this
 * view cast to LeadMediaHost.
 */
package com.jaltevio.article.fragment.leadmedia;

import android.content.Context;
import android.util.AttributeSet;

import app.article.links.ArticleLinkMovementMethod;

public abstract class InjectableLeadMediaFrame extends ArticleDetailLeadMediaView implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    private dagger.hilt.android.internal.managers.ViewComponentManager componentManager;
    private boolean injected = false;

    /**
     * This method is redeclared abstract, so each concrete subclass must supply the link movement
     * method.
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

    InjectableLeadMediaFrame(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        if (!isInEditMode()) {
            // This runs before subclass constructor bodies and field initializers, so a subclass
            // initializer on an injected field would overwrite the injected value.
            inject();
        }
    }

    protected void inject() {
        if (!injected) {
            this.injected = true;
            ((LeadMediaInjector) generatedComponent()).inject((LeadMediaHost) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }
}
