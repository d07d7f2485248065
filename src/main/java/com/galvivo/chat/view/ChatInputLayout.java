/*
 * Chat input bar with a text field, an emoji toggle and a send button. Tapping the emoji toggle
 * opens or closes the emoji panel, and tapping or focusing the text field closes it. Each change
 * resizes this layout and reports the new state to an optional OnMenuListener. Send checks the
 * trimmed text and the room id from setRoomId, builds a message with MessageBuilder, hands it to
 * ChatManager and clears the field. Any BaseException message is shown as a toast.
 */
package com.galvivo.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.base.BaseLayout;
import com.galvivo.chat.R;
import com.galvivo.chat.view.emoji.EmojiHostLayout;
import com.galvivo.chat.view.emoji.EmojiconEditText;
import com.galvivo.exception.BaseException;
import com.galvivo.views.widgets.ToastUtils;

import ui.ChannelUtil;

import x3.ChatManager;
import x3.MessageBuilder;

public class ChatInputLayout extends BaseLayout implements View.OnClickListener {
    private InputViews views;
    private MessageBuilder messageSender;
    private OnMenuListener menuListener;

    /**
     * Stays -1 until setRoomId is called, and validateInput refuses to send while it is -1.
     */
    private int roomId = -1;
    /**
     * validateInput fills this just before a send, and onClick reads it right after, so those two
     * calls must stay in that order.
     */
    private String inputText;

    public ChatInputLayout(Context context) {
        super(context);
    }

    public ChatInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View root) {
        views = new InputViews(root);
        messageSender = new MessageBuilder();
        views.sendButton.setOnClickListener(this);
        views.emojiButton.setOnClickListener(this);
        // The toggle's selected state records whether the panel is open; onClick flips it to
        // decide the next state.
        views.emojiButton.setSelected(false);
        views.emojiHost.setEditText(views.inputField);
        views.inputField.setOnClickListener(this);
        // Focus on the field closes the emoji panel, so the panel and typing don't compete.
        views.inputField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setMenuVisibility(false);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.b;
    }

    @Override
    public void onClick(View v) {
        // R.id.e, R.id.a and R.id.q are the ids InputViews binds to emojiButton, inputField and
        // sendButton, so each branch matches one of those views.
        if (v.getId() == R.id.e) {
            setMenuVisibility(!views.emojiButton.isSelected());
        }
        if (v.getId() == R.id.a) {
            setMenuVisibility(false);
        }
        if (v.getId() == R.id.q) {
            try {
                validateInput();
                ChatManager.getInstance().sendMessage(messageSender.buildMessage(roomId, inputText));
                views.inputField.setText("");
            } catch (BaseException e) {
                ToastUtils.show(e.getMessage());
            }
        }
    }

    /**
     * Throws before anything is sent. Text that is blank after trimming, such as three spaces,
     * fails first; a missing room id fails second.
     */
    private void validateInput() throws BaseException {
        inputText = views.inputField.getText().toString().trim();
        if (TextUtils.isEmpty(inputText)) {
            throw new BaseException("输入不能为空");
        }
        if (roomId == -1) {
            throw new BaseException("房间Id出错！");
        }
    }

    public void setMenuVisibility(boolean visibility) {
        views.emojiButton.setSelected(visibility);
        if (visibility) {
            ChannelUtil.showKeyboard(views.inputField);
            // When opening, the keyboard request comes first. After 100 ms the layout grows to the
            // R.dimen.b height and the panel appears. Closing applies the R.dimen.a height and
            // hides the panel at once.
            views.emojiHost.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    params.height = (int) getResources().getDimension(R.dimen.b);
                    setLayoutParams(params);
                    views.emojiHost.setVisibility(View.VISIBLE);
                }
            }, 100);
        } else {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = (int) getResources().getDimension(R.dimen.a);
            setLayoutParams(params);
            views.emojiHost.setVisibility(View.GONE);
        }
        // The listener hears the new state straight away, so when opening it is told before the
        // delayed resize runs.
        if (menuListener != null) {
            menuListener.onMenuVisibilityChanged(visibility);
        }
    }

    public void setOnMenuListener(OnMenuListener listener) {
        this.menuListener = listener;
    }

    static class InputViews {
        EmojiconEditText inputField;
        ImageView emojiButton;
        TextView sendButton;
        EmojiHostLayout emojiHost;

        InputViews(View root) {
            inputField = root.findViewById(R.id.a);
            emojiButton = root.findViewById(R.id.e);
            sendButton = root.findViewById(R.id.q);
            emojiHost = root.findViewById(R.id.b);
        }
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public interface OnMenuListener {
        void onMenuVisibilityChanged(boolean visibility);
    }
}
