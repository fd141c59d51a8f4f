package com.lanretec.localconveyance.verticle.conveyances.myconveyances;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

import com.gordonwong.materialsheetfab.AnimatedFab;

import com.lanretec.localconveyance.R;

/**
 * Floating action button that implements AnimatedFab, so MaterialSheetFab can move it. Every
 * constructor passes 0 as defStyleAttr, so theme defaults apply.
 */
public class Fab extends FloatingActionButton implements AnimatedFab {
    public Fab(final Context context) {
        super(context, null, 0);
    }

    public Fab(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public Fab(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Moves the button to the given translation; a hidden button scales in from its centre before
     * it is shown.
     */
    @Override
    public void show(float translationX, float translationY) {
        setTranslationX(translationX);
        setTranslationY(translationY);
        if (getVisibility() != View.VISIBLE) {
            ScaleAnimation anim = new ScaleAnimation(0f, 1f, 0f, 1f, getWidth() / 2f, getHeight() / 2f);
            anim.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            anim.setInterpolator(getInterpolator());
            startAnimation(anim);
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * Loads the interpolator resource again on every call; nothing is cached.
     */
    private Interpolator getInterpolator() {
        return AnimationUtils.loadInterpolator(getContext(), R.interpolator.msf_interpolator);
    }
}
