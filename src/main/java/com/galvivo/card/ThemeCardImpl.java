/*
 * Renders one theme as a color swatch, its name and a use button. The button's label and color
 * depend on whether ThemeManager reports the theme as current. A tap asks ThemeManager to apply
 * the theme. On success, the returned theme is passed on as card event 1001. On failure, the
 * button is re-enabled and a toast is shown.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.module.theme.ThemeManager;
import com.galvivo.request.net.data.ThemeBean;
import com.galvivo.request.utils.ApiCallback;

import app.drawable.DrawableFactory;
import p8.ThemeResolver;

/**
 * 主题卡片（类型 68）：预览色、主题名与“使用”按钮；使用成功后发出卡片事件 1001（主题中心刷新列表）
 */
public class ThemeCardImpl extends AbsCardItemView implements View.OnClickListener {

    private View colorView;
    private TextView nameView;
    private TextView useView;
    private ThemeBean theme;

    public ThemeCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_theme;
    }

    @Override
    protected void initView(View view) {
        colorView = view.findViewById(R.id.v_color);
        nameView = view.findViewById(R.id.tv_name);
        useView = view.findViewById(R.id.tv_use);
        useView.setOnClickListener(this);
    }

    @Override
    public void bindData(CardItem item) {
        theme = (ThemeBean) item.data;
        colorView.setBackground(DrawableFactory.colorDrawable(theme.color, 0));
        nameView.setText(theme.name);
        boolean current = ThemeManager.getInstance().isCurrent(theme);
        useView.setText(current ? R.string.theme_in_use : R.string.theme_use);
        // Enabling on every bind clears the disabled state that an earlier tap may have left on a
        // recycled card.
        useView.setEnabled(true);
        int color = ThemeResolver.getInstance().getColor(getContext(), R.color.skin_main_color);
        // A theme that is not current gets gray text. The current theme uses the resolver's main
        // color, and a resolver result of -1 is treated as missing, so the static resource color
        // is used instead.
        useView.setTextColor(!current ? 0xFF999999 : color != -1 ? color : ContextCompat.getColor(getContext(), R.color.skin_main_color));
    }

    @Override
    public void onClick(View v) {
        // Does nothing before binding or when the theme is already active, so repeated taps never
        // reapply it.
        if (theme == null || ThemeManager.getInstance().isCurrent(theme)) {
            return;
        }
        // The button stays disabled while the request is pending, which blocks duplicate applies.
        // Only the error path re-enables it; after success, the next bind does.
        useView.setEnabled(false);
        ThemeManager.getInstance().apply(theme, new ApiCallback<ThemeBean>() {
            @Override
            public void onSuccess(ThemeBean data) {
                dispatchEvent(1001, data);
            }

            @Override
            public void onError(@NonNull Throwable error) {
                useView.setEnabled(true);
                Toast.makeText(getContext(), R.string.theme_apply_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
