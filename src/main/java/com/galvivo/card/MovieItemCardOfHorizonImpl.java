/*
 * Horizontal tile variant that always uses the horizontal layout, whatever horizontalMode is, and
 * turns off the score badge on the cover.
 */
package com.galvivo.card;

import android.content.Context;

import com.dandanaixc.androie.R;

public class MovieItemCardOfHorizonImpl extends MovieItemCardImpl {
    public MovieItemCardOfHorizonImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vips_movie_card_horiz_impl;
    }
    @Override
    public boolean isScoreVisible() {
        return false;
    }
}
