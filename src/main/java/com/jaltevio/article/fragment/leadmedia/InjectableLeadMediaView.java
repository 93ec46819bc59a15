package com.jaltevio.article.fragment.leadmedia;

import android.content.Context;
import android.util.AttributeSet;

import app.article.links.ArticleLinkMovementMethod;

/**
 * Lead media view base that injects once at construction unless in edit mode.
 */
public abstract class InjectableLeadMediaView extends ArticleDetailLeadMediaView implements rz.b_2 {
    private oz.i_2 componentManager;
    private boolean injected = false;

    @Override
    public abstract ArticleLinkMovementMethod getLinkMovementMethod();

    @Override
    public final Object E() {
        return getComponentManager().E();
    }

    /**
     * Built on first access and kept; there is no synchronization, so main-thread use is assumed.
     */
    public final oz.i_2 getComponentManager() {
        if (this.componentManager == null) {
            this.componentManager = createComponentManager();
        }
        return this.componentManager;
    }

    protected oz.i_2 createComponentManager() {
        return new oz.i_2(this, false);
    }

    InjectableLeadMediaView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // Preview rendering skips injection, leaving members null.
        if (!isInEditMode()) {
            inject();
        }
    }

    protected void inject() {
        // The flag is set before the inject call, so re-entry does nothing.
        if (!injected) {
            this.injected = true;
            ((LeadMediaComponent) E()).inject((LeadMediaContainer) rz.d_2.a(this));
        }
    }
}
