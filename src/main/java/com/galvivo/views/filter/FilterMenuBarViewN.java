/*
 * Builds a vertical stack of horizontally scrolling rows, one per map entry, with one text option
 * per FilterItem entry. Clicking an option stores its value in the FilterItem, highlights it and
 * dims the others in the same row, then reports the entry key and the value to the listener.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

/**
 * 筛选栏：每个参数一行选项，点选后交给 OnMenuListener（参数名, 值）
 */
public class FilterMenuBarViewN extends LinearLayout {

    public interface OnMenuListener {
        void onMenuSelected(String key, String value);
    }

    private OnMenuListener listener;

    public FilterMenuBarViewN(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnMenuListener(OnMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds every row on each call, and rows follow the map's iteration order. Because clicks
     * write item.selected, calling again with the same map keeps the chosen options highlighted.
     */
    public void setFilterData(Map<String, FilterItem> filters) {
        removeAllViews();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (Map.Entry<String, FilterItem> e : filters.entrySet()) {
            FilterItem item = e.getValue();
            LinearLayout row = new LinearLayout(getContext());
            for (int i = 0; i < item.names.length; i++) {
                TextView option = new TextView(getContext());
                String value = item.values[i];
                option.setText(item.names[i]);
                option.setPadding(pad, pad / 2, pad, pad / 2);
                // An option starts selected when its value equals the item's stored selection.
                // Selected options use the orange color and the others use gray.
                option.setSelected(value.equals(item.selected));
                option.setTextColor(option.isSelected() ? 0xFFFCAA01 : 0xFF666666);
                option.setOnClickListener(v -> {
                    item.selected = value;
                    for (int j = 0; j < row.getChildCount(); j++) {
                        row.getChildAt(j).setSelected(row.getChildAt(j) == v);
                        ((TextView) row.getChildAt(j)).setTextColor(row.getChildAt(j) == v ? 0xFFFCAA01 : 0xFF666666);
                    }
                    if (listener != null) listener.onMenuSelected(e.getKey(), value);
                });
                row.addView(option);
            }
            HorizontalScrollView scroll = new HorizontalScrollView(getContext());
            scroll.addView(row);
            addView(scroll);
        }
    }
}
