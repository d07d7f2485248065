/*
 * A plain AppCompat edit text with no added behavior; EmojiHostLayout writes emoji into it.
 */
package com.galvivo.chat.view.emoji;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 聊天输入框（表情是普通的 Unicode 字符）
 */
public class EmojiconEditText extends AppCompatEditText {
    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
