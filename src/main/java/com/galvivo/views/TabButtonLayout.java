/*
 * Inflates a tab layout into this LinearLayout and shows one label whose text and color depend on
 * the checked flag. setChecked applies the checked or unchecked name and color and the view's
 * selected state. Every color and name setter calls it again, so a change shows at once. The
 * plugin name fields are only stored and returned.
 */
package com.galvivo.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dandanaixc.androie.R;

/**
 * 底部标签按钮：标签名，选中与未选中两种颜色
 */
public class TabButtonLayout extends LinearLayout {
    private final TextView nameView;
    private int colorChecked;
    private int colorUnchecked;
    private String nameChecked;
    private String nameUnchecked;
    private String pluginName;
    private String pluginViewClassName;
    private boolean checked;

    public TabButtonLayout(Context context, int layoutId) {
        super(context);
        // A layoutId of -1 picks the default tab layout. Any layout used must contain tv_tab_name,
        // because nameView is looked up by that id.
        LayoutInflater.from(context).inflate(layoutId == -1 ? R.layout.tab_default_layout : layoutId, this, true);
        nameView = findViewById(R.id.tv_tab_name);
    }

    public void setColorChecked(int color) {
        colorChecked = color;
        setChecked(checked);
    }

    public void setColorUnchecked(int color) {
        colorUnchecked = color;
        setChecked(checked);
    }

    public void setNameChecked(String name) {
        nameChecked = name;
        setChecked(checked);
    }

    public void setNameUnchecked(String name) {
        nameUnchecked = name;
        setChecked(checked);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        nameView.setText(checked ? nameChecked : nameUnchecked);
        nameView.setTextColor(checked ? colorChecked : colorUnchecked);
        // Setting the selected state lets state-based drawables in the inflated layout follow the
        // checked flag.
        setSelected(checked);
    }

    public boolean isChecked() {
        return checked;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getPluginViewClassName() {
        return pluginViewClassName;
    }

    public void setPluginViewClassName(String pluginViewClassName) {
        this.pluginViewClassName = pluginViewClassName;
    }
}
