/*
 * Base class for single-line text views. The constructor inflates the subclass layout, finds
 * tv_text, and then calls setupItemModel so the subclass can install its model. refresh redraws
 * the text from the model and then runs updateCallback if one is set.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dandanaixc.androie.R;

/**
 * 锁屏式的一行文字视图（时间、日期）：布局 getLayoutId() 中的 tv_text 显示 itemModel 的文字
 */
public abstract class ScreenLockBaseItemView extends FrameLayout {

    public static class TargetModel {
    }

    public interface ItemModel {
        String getText();
    }

    protected ItemModel itemModel;
    protected Runnable updateCallback;
    private TextView textView;

    public ScreenLockBaseItemView(Context context) {
        this(context, null);
    }

    public ScreenLockBaseItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * getLayoutId and setupItemModel are called from this constructor, before any subclass field
     * initialisers run, so overrides must not depend on their own instance fields. textView is
     * assigned first so setupItemModel can safely call refreshView.
     */
    public ScreenLockBaseItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View rootView = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        // The layout must contain a TextView with id tv_text; without it textView is null and
        // refreshView fails once a model is set.
        textView = rootView.findViewById(R.id.tv_text);
        setupItemModel(rootView);
    }

    public abstract int getLayoutId();

    /**
     * Empty hook that subclasses may override.
     */
    public void setProgress(float progress) {
    }

    /**
     * By default there is no target model.
     */
    protected TargetModel getTargetModel() {
        return null;
    }

    protected abstract void setupItemModel(View rootView);

    public void refreshView() {
        // Until a model is set, the text stays as inflated.
        if (itemModel != null) {
            textView.setText(itemModel.getText());
        }
    }

    public void refresh() {
        // The text is redrawn before updateCallback runs, so the callback sees the new text.
        refreshView();
        if (updateCallback != null) {
            updateCallback.run();
        }
    }
}
