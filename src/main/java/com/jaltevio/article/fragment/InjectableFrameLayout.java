/*
 * Base FrameLayout that injects its own dependencies once when it is constructed. inject asks the
 * lazily built i_2 manager for an object through E(), casts that object to DeleteAccountUiState
 * and passes this view to its inject method, after converting the view with d_2.a and casting it
 * to WebFragment.
 */
package com.jaltevio.article.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import oz.i_2;

import rz.d_2;

public abstract class InjectableFrameLayout extends FrameLayout implements rz.b_2 {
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

    InjectableFrameLayout(Context context, AttributeSet attributes) {
        super(context, attributes);
        // Injection is skipped when the view is shown in the layout editor preview.
        if (!isInEditMode()) {
            inject();
        }
    }

    protected void inject() {
        if (!injected) {
            this.injected = true;
            ((DeleteAccountUiState) E()).inject((WebFragment) d_2.a(this));
        }
    }
}
