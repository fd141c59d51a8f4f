package com.lanretec.localconveyance.verticle.conveyances.myconveyances;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import app.view.InterpolatedView;

import com.lanretec.localconveyance.R;

/**
 * Floating action button that implements InterpolatedView. Every constructor passes 0 as
 * defStyleAttr, so theme defaults apply.
 */
public class Fab extends FloatingActionButton implements InterpolatedView {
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
     * Loads the interpolator resource again on every call; nothing is cached.
     */
    private Interpolator getInterpolator() {
        return AnimationUtils.loadInterpolator(getContext(), R.interpolator.msf_interpolator);
    }
}
