/*
 * Shows one PlayerItem in its own activity. onCreate reads the item from the intent, builds a
 * VideoControllerView over the content view and binds the item. Lifecycle callbacks are forwarded
 * to the controller as pause, resume and release. A swipe dismiss or a back press closes the
 * activity with a slide-out exit.
 */
package com.jaltevio.social.view.twitter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

import tweet.ui.res.AnimRes;
import tweet.ui.res.LayoutRes;

public class PlayerActivity extends Activity {
    VideoControllerView controller;

    /**
     * Serializable so it can travel as an intent extra. All fields are final and set once in the
     * constructor.
     */
    public static class PlayerItem implements Serializable {
        public final String url;
        public final boolean autoPlay;
        public final boolean muted;
        public final String title;
        public final String thumbnailUrl;

        public PlayerItem(String url, boolean autoPlay, boolean muted, String title,
                          String thumbnailUrl) {
            this.url = url;
            this.autoPlay = autoPlay;
            this.muted = muted;
            this.title = title;
            this.thumbnailUrl = thumbnailUrl;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.tw__player_activity);

        final Intent intent = getIntent();
        // The extra must be a PlayerItem stored under this exact key; any other Serializable type
        // makes the cast throw.
        final PlayerItem playerItem = (PlayerItem) intent.getSerializableExtra("PLAYER_ITEM");

        final View parentView = findViewById(android.R.id.content);

        controller = new VideoControllerView(parentView, new LazyListItemsKt.SwipeListener() {
            @Override
            public void onSlide(float ratio) {}

            @Override
            public void onDismiss() {
                finish();
                // Enter animation 0 means none; the closing screen uses the slide-out animation.
                overridePendingTransition(0, AnimRes.tw__slide_out);
            }
        });

        controller.bind(playerItem);
    }

    @Override
    public void onDestroy() {
        controller.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        controller.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.resume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, AnimRes.tw__slide_out);
    }

}
