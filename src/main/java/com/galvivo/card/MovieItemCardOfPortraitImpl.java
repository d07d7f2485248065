/*
 * Portrait tile variant that always uses the portrait layout, whatever horizontalMode is, and
 * turns off the score badge on the cover.
 */
package com.galvivo.card;

import android.content.Context;

import com.dandanaixc.androie.R;

public class MovieItemCardOfPortraitImpl extends MovieItemCardImpl {
    public MovieItemCardOfPortraitImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vips_movie_card_impl;
    }

    @Override
    public boolean isScoreVisible() {
        return false;
    }
}
