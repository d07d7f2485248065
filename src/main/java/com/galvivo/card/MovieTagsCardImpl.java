/*
 * Shows a drama's year and remark together as one line of text.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.net.data.DramaBean;

/** 影片标签：年份与备注 */
public class MovieTagsCardImpl extends TextView {
    public MovieTagsCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(CardItem item) {
        DramaBean drama = (DramaBean) item.data;
        // Null parts become empty but the space stays, so year "2020" with no remark shows "2020
        // ".
        setText((drama.getYear() == null ? "" : drama.getYear()) + " " + (drama.getRemark() == null ? "" : drama.getRemark()));
    }
}
