/*
 * Looks up the no-content view's logo and action button under its root and keeps them, with the
 * root, as fields; FragmentLatestNewsBinding.bind calls it for its included view. The first
 * missing child ends in a NullPointerException carrying its resource name.
 */
package com.jaltevio.mynews.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ids.IdResources;

/**
 * Binding of the latest-news screen's included view (layout view_latest_news_no_content): its root, the
 * logo and the action button.
 */
public final class ViewLatestNewsNoContentBinding implements ViewBinding {

    public final LinearLayout latestNewsNoContent;

    public final ImageView ivLatestNewsLogo;

    public final Button btnLatestNewsAction;

    private ViewLatestNewsNoContentBinding(LinearLayout latestNewsNoContent, ImageView ivLatestNewsLogo,
            Button btnLatestNewsAction) {
        this.latestNewsNoContent = latestNewsNoContent;
        this.ivLatestNewsLogo = ivLatestNewsLogo;
        this.btnLatestNewsAction = btnLatestNewsAction;
    }

    @Override
    public LinearLayout getRoot() {
        return latestNewsNoContent;
    }

    public static ViewLatestNewsNoContentBinding bind(View rootView) {
        int id = IdResources.ivLatestNewsLogo;
        ImageView ivLatestNewsLogo = ViewBindings.findChildViewById(rootView, id);
        if (ivLatestNewsLogo != null) {
            // Found under btnRefresh but exposed as btnLatestNewsAction, the field name the
            // default view uses for its btnGetStarted too.
            id = IdResources.btnRefresh;
            Button btnLatestNewsAction = ViewBindings.findChildViewById(rootView, id);
            if (btnLatestNewsAction != null) {
                return new ViewLatestNewsNoContentBinding((LinearLayout) rootView, ivLatestNewsLogo, btnLatestNewsAction);
            }
        }
        // Reached when either lookup fails; `id` still holds the failed one, for example
        // btnRefresh if only the button is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
