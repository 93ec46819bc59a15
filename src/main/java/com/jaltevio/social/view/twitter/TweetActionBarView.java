/*
 * A row that finds its like toggle and share button by id once its children are inflated. setTweet
 * passes the tweet to setLike and then setShare.
 */
package com.jaltevio.social.view.twitter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.jaltevio.domain.model.content.tweet.Tweet;

import tweet.ui.res.IdRes;

public class TweetActionBarView extends LinearLayout {
    ToggleImageButton likeButton;
    ImageButton shareButton;

    public TweetActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only after inflation finishes, so bindViews runs here; until then both
        // button fields are null.
        super.onFinishInflate();
        bindViews();
    }

    void bindViews() {
        likeButton = (ToggleImageButton) findViewById(IdRes.tw__tweet_like_button);
        shareButton = (ImageButton) findViewById(IdRes.tw__tweet_share_button);
    }

    void setTweet(Tweet tweet) {
        setLike(tweet);
        setShare(tweet);
    }

    void setLike(final Tweet tweet) {

    }

    void setShare(Tweet tweet) {

    }

    void setOnActionCallback(final AddTopicsModel<Tweet> callback) {

    }
}
