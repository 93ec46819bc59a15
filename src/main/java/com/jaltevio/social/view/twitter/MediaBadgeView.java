/*
 * Shows a small badge over media: a GIF image or a duration text. setBadge and setText each show
 * one and hide the other, and hideBadges hides both. initViews inflates the badge layout into this
 * frame during construction and keeps the two child views for those methods.
 */
package com.jaltevio.social.view.twitter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltevio.domain.model.content.tweet.MediaEntity;

import tweet.ui.res.DrawableRes;
import tweet.ui.res.IdRes;
import tweet.ui.res.LayoutRes;

public class MediaBadgeView extends FrameLayout {
    TextView durationView;
    ImageView gifBadgeView;

    public MediaBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    void initViews(Context context) {
        final LayoutInflater layoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the returned view is this frame and the lookups below search
        // its newly added children.
        final View view = layoutInflater.inflate(LayoutRes.tw__media_badge, this, true);
        durationView = (TextView) view.findViewById(IdRes.tw__video_duration);
        gifBadgeView = (ImageView) view.findViewById(IdRes.tw__gif_badge);
    }

    public void setMediaEntity(MediaEntity mediaEntity) {
        // Comparing from the literal side means a null type reaches hideBadges instead of
        // throwing. mediaEntity itself must not be null.
        if ("animated_gif".equals(mediaEntity.getType())) {
            setBadge(ContextCompat.getDrawable(getContext(), DrawableRes.tw__gif_badge));
        } else if ("video".equals(mediaEntity.getType())) {
            // A video entity always ends in a NullPointerException here.
            mediaEntity.getVideoInfo();
            throw null;
        } else {
            hideBadges();
        }
    }

    void hideBadges() {
        durationView.setVisibility(GONE);
        gifBadgeView.setVisibility(GONE);
    }

    void setBadge(Drawable drawable) {
        gifBadgeView.setVisibility(VISIBLE);
        durationView.setVisibility(GONE);
        gifBadgeView.setImageDrawable(drawable);
    }

    /**
     * The text comes from FeedItem.formatDuration, given the duration in milliseconds.
     */
    void setText(long durationMillis) {
        durationView.setVisibility(VISIBLE);
        gifBadgeView.setVisibility(GONE);
        durationView.setText(FeedItem.formatDuration(durationMillis));
    }
}
