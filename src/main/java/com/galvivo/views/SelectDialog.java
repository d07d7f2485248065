/*
 * Shows a dialog whose content is a vertical list of text rows, one per SelectItem. Clicking a row
 * hands that item to the listener, if one is set, and then dismisses the dialog.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 单选对话框：标题与一列选项，点一项交给 SelectListener 并关闭
 */
public class SelectDialog extends Dialog {

    private final LinearLayout listLayout;
    private SelectListener listener;

    public SelectDialog(Context context) {
        super(context);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(listLayout);
    }

    /**
     * Replaces any earlier rows, and each row's click handler captures its own item.
     */
    public void setItems(List<SelectItem> items) {
        listLayout.removeAllViews();
        for (final SelectItem item : items) {
            TextView view = new TextView(getContext());
            view.setText(item.name);
            view.setPadding(48, 32, 48, 32);
            // The listener is read at click time, so it may be set before or after setItems; the
            // dialog closes even when no listener is set.
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSelect(item);
                }
                dismiss();
            });
            listLayout.addView(view);
        }
    }

    public void setOnSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    public static class SelectItem {
        public String name;
        public Object data;

        public SelectItem(String name, Object data) {
            this.name = name;
            this.data = data;
        }
    }

    public interface SelectListener {
        void onSelect(SelectItem item);
    }
}
