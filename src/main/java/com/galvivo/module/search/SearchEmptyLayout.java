/*
 * Centered text view that shows a no-results message quoting the keyword; each setKeyword call
 * replaces the whole text, and a null keyword prints as "null".
 */
package com.galvivo.module.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** 搜索无结果：显示关键字 */
public class SearchEmptyLayout extends AppCompatTextView {

    public SearchEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setKeyword(String keyword) {
        setText("没有找到与“" + keyword + "”相关的影片");
    }
}
