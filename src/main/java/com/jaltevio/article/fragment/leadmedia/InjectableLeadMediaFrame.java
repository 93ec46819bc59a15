package com.jaltevio.article.fragment.leadmedia;

import android.content.Context;
import android.util.AttributeSet;

import app.article.links.ArticleLinkMovementMethod;

/**
 * Lead media base whose injection targets a LeadMediaHost rather than a container.
 */
public abstract class InjectableLeadMediaFrame extends ArticleDetailLeadMediaView implements rz.b_2 {
    private oz.i_2 componentManager;
    private boolean injected = false;

    @Override
    public abstract ArticleLinkMovementMethod getLinkMovementMethod();

    @Override
    public final Object E() {
        return getComponentManager().E();
    }

    /**
     * Lazily created, reused and unsynchronized.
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

    InjectableLeadMediaFrame(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // Injection is skipped in edit mode.
        if (!isInEditMode()) {
            inject();
        }
    }

    protected void inject() {
        // Runs once; later calls are no-ops.
        if (!injected) {
            this.injected = true;
            ((ArticleCommentsSharedViewModel) E()).inject((LeadMediaHost) rz.d_2.a(this));
        }
    }
}
