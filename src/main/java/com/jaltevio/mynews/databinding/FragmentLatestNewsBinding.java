/*
 * Looks up the latest-news screen's views once by id and keeps them as fields, so callers reach
 * them without further lookups. bind checks each required child in turn and binds the two included
 * layouts through their own binding classes. If any lookup fails, it throws a NullPointerException
 * that names the resource it could not find. The root is cast to FrameLayout, so the layout's root
 * has to be one.
 */
package com.jaltevio.mynews.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ids.IdResources;
import com.jaltevio.sharedui.view.GeneralErrorView;

/**
 * Binding of the latest-news screen (layout fragment_latest_news): the teaser list in its
 * pull-to-refresh layout, the default and no-content views and the loading/error view.
 */
public final class FragmentLatestNewsBinding implements ViewBinding {

    private final FrameLayout root;

    public final SwipeRefreshLayout srlLatestNewsContent;

    public final RecyclerView rvLatestNewsFragment;

    public final ViewLatestNewsDefaultBinding latestNewsDefault;

    public final ViewLatestNewsNoContentBinding latestNewsNoContent;

    public final GeneralErrorView gevMyNews;

    private FragmentLatestNewsBinding(FrameLayout root, SwipeRefreshLayout srlLatestNewsContent,
            RecyclerView rvLatestNewsFragment, ViewLatestNewsDefaultBinding latestNewsDefault,
            ViewLatestNewsNoContentBinding latestNewsNoContent, GeneralErrorView gevMyNews) {
        this.root = root;
        this.srlLatestNewsContent = srlLatestNewsContent;
        this.rvLatestNewsFragment = rvLatestNewsFragment;
        this.latestNewsDefault = latestNewsDefault;
        this.latestNewsNoContent = latestNewsNoContent;
        this.gevMyNews = gevMyNews;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static FragmentLatestNewsBinding bind(View rootView) {
        // `id` always holds the id currently being looked up, so after a failed lookup it still
        // names the missing view for the message at the end.
        int id = IdResources.srlLatestNewsContent;
        SwipeRefreshLayout srlLatestNewsContent = ViewBindings.findChildViewById(rootView, id);
        if (srlLatestNewsContent != null) {
            id = IdResources.rvLatestNewsFragment;
            RecyclerView rvLatestNewsFragment = ViewBindings.findChildViewById(rootView, id);
            if (rvLatestNewsFragment != null) {
                id = IdResources.latest_news_default;
                // Found as a plain View and handed to its own binding class, whose bind checks
                // that view's children in turn.
                View latestNewsDefault = ViewBindings.findChildViewById(rootView, id);
                if (latestNewsDefault != null) {
                    id = IdResources.latest_news_no_content;
                    View latestNewsNoContent = ViewBindings.findChildViewById(rootView, id);
                    if (latestNewsNoContent != null) {
                        id = IdResources.gevMyNews;
                        GeneralErrorView gevMyNews = ViewBindings.findChildViewById(rootView, id);
                        if (gevMyNews != null) {
                            // A root that is not a FrameLayout throws ClassCastException here
                            // instead of the missing-view error.
                            return new FragmentLatestNewsBinding((FrameLayout) rootView, srlLatestNewsContent,
                                    rvLatestNewsFragment, ViewLatestNewsDefaultBinding.bind(latestNewsDefault),
                                    ViewLatestNewsNoContentBinding.bind(latestNewsNoContent), gevMyNews);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if rvLatestNewsFragment is
        // absent, `id` still holds its id and the message carries that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
