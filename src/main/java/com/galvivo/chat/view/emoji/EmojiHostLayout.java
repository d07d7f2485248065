/*
 * Builds a row of emoji buttons from a fixed list. Each tap writes its emoji into the attached
 * EmojiconEditText, so setEditText must be called first; until then, taps are ignored.
 */
package com.galvivo.chat.view.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 表情面板：点一个表情插入到输入框的光标处
 */
public class EmojiHostLayout extends LinearLayout {
    private static final String[] EMOJIS = {"😀", "😂", "😍", "😭", "👍", "👏", "🎉", "❤️"};
    private EmojiconEditText editText;

    public EmojiHostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (String emoji : EMOJIS) {
            TextView item = new TextView(context);
            item.setText(emoji);
            // The text size is in sp and the padding is in pixels.
            item.setTextSize(24);
            item.setPadding(12, 12, 12, 12);
            item.setOnClickListener(v -> {
                if (editText != null) {
                    // The current selection is replaced, so with no selection the emoji goes in at
                    // the cursor. A negative index is clamped to 0, which inserts at the start.
                    editText.getText().replace(Math.max(editText.getSelectionStart(), 0), Math.max(editText.getSelectionEnd(), 0), emoji);
                }
            });
            addView(item);
        }
    }

    public void setEditText(EmojiconEditText editText) {
        this.editText = editText;
    }
}
