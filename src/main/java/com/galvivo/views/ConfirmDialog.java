/*
 * Two-button confirmation dialog: the constructor inflates the layout from getLayoutId, looks its
 * views up once into CommonDialogViews, and registers the dialog as click listener on both
 * buttons. Because the views exist from construction on, the chained setters can fill title,
 * message and button texts before show. A click reports false for cancel and true for confirm to
 * the optional ConfirmListener, and the dialog never dismisses itself, so the listener or caller
 * has to do it.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvivo.base.R;

/**
 * 通用对话框
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private View contentView;
    private ConfirmListener listener;
    public CommonDialogViews views;

    /**
     * Called from the constructor through initView, which runs before any subclass field
     * initializers, so an override must return a layout id without relying on subclass fields.
     */
    protected int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    public ConfirmDialog(@NonNull Context context) {
        this(context, R.style.confirm_dialog);
    }

    public ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public CommonDialogViews getViews() {
        return views;
    }

    protected void initView() {
        // Inflated with a null parent, so the layout's root gets no layout params from a parent;
        // the dialog window supplies them.
        contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        setContentView(contentView);
        // The layout must contain both button ids, because the next two lines dereference them
        // directly.
        views = new CommonDialogViews(contentView);
        views.cancelButton.setOnClickListener(this);
        views.confirmButton.setOnClickListener(this);
    }

    public ConfirmDialog setMessage(CharSequence message) {
        views.message.setText(message);
        return this;
    }

    public ConfirmDialog setTitleText(CharSequence titleText) {
        views.title.setText(titleText);
        return this;
    }

    public ConfirmDialog setCancelText(CharSequence text) {
        views.cancelButton.setText(text);
        return this;
    }

    public ConfirmDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public ConfirmDialog setConfirmText(CharSequence text) {
        views.confirmButton.setText(text);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id; a click from any other view does nothing, and with no
        // listener set both buttons do nothing.
        if (v.getId() == R.id.dialog_btn_cancel) {
            if (listener != null)
                listener.onResult(false);
        }
        if (v.getId() == R.id.dialog_btn_confirm) {
            if (listener != null)
                listener.onResult(true);
        }
    }

    public interface ConfirmListener {
        void onResult(boolean positive);
    }

    public static class CommonDialogViews {
        public TextView title;
        public TextView message;
        public TextView cancelButton;
        public TextView confirmButton;
        public View divider;
        public FrameLayout container;

        /**
         * Any id missing from the inflated layout leaves its field null.
         */
        CommonDialogViews(View view) {
            title = view.findViewById(R.id.dialog_title);
            message = view.findViewById(R.id.dialog_message);
            cancelButton = view.findViewById(R.id.dialog_btn_cancel);
            confirmButton = view.findViewById(R.id.dialog_btn_confirm);
            divider = view.findViewById(R.id.dialog_divider);
            container = view.findViewById(R.id.dialog_container);
        }
    }
}
