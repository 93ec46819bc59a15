/*
 * A button view with an on/off state that drives both its drawable state and its content
 * description. The constructor reads the on and off descriptions and toggleOnClick from
 * attributes. It then calls setToggledOn(false), so the off description and drawable state are in
 * place from the start. toggle and performClick both go through setToggledOn, which refreshes the
 * drawable state and so reaches onCreateDrawableState.
 */
package com.jaltevio.social.view.twitter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import tweet.ui.res.AttrRes;
import tweet.ui.res.TwitterStyleable;

public class ToggleImageButton extends androidx.appcompat.widget.n_2 {
    private static final int[] TOGGLED_ON_STATE = {AttrRes.state_toggled_on};

    String contentDescriptionOn;
    String contentDescriptionOff;
    boolean toggledOn;
    final boolean toggleOnClick;

    public ToggleImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = null;
        try {
            a = context.getTheme().obtainStyledAttributes(attrs,
                    TwitterStyleable.ToggleImageButton, defStyle, 0);
            String onText = a
                    .getString(TwitterStyleable.ToggleImageButton_contentDescriptionOn);
            String offText = a
                    .getString(TwitterStyleable.ToggleImageButton_contentDescriptionOff);

            // A missing on or off text falls back to the content description the view already has,
            // which may be null.
            contentDescriptionOn = onText == null ? (String) getContentDescription() : onText;
            contentDescriptionOff = offText == null ? (String) getContentDescription() : offText;
            toggleOnClick = a.getBoolean(TwitterStyleable.ToggleImageButton_toggleOnClick, true);

            setToggledOn(false);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Two extra slots give mergeDrawableStates room to append the single toggled-on state.
        final int[] states = super.onCreateDrawableState(extraSpace + 2);
        if (toggledOn) {
            mergeDrawableStates(states, TOGGLED_ON_STATE);
        }
        return states;
    }

    @Override
    public boolean performClick() {
        // Flipping before super.performClick means click listeners already see the new state and
        // description.
        if (toggleOnClick) {
            toggle();
        }

        return super.performClick();
    }

    public void setToggledOn(boolean toggled) {
        toggledOn = toggled;
        setContentDescription(toggled ? contentDescriptionOn : contentDescriptionOff);
        refreshDrawableState();
    }

    public void toggle() {
        setToggledOn(!toggledOn);
    }
}
