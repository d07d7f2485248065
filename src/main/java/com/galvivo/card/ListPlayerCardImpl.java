/*
 * Shows a drama's title and cover thumbnail and turns taps into card events. The cover sends 1001
 * and the title sends 1002, each carrying the bound drama.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.net.data.DramaBean;

import app.helper.ImageLoader;

/**
 * 内联播放列表的剧卡（类型 30）：点封面就地播放（事件 1001），点标题进详情（事件 1002）
 */
public class ListPlayerCardImpl extends AbsCardItemView {
    private ImageView coverView;
    private TextView titleView;

    public ListPlayerCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_list_player;
    }

    @Override
    protected void initView(View view) {
        coverView = view.findViewById(R.id.iv_cover);
        titleView = view.findViewById(R.id.tv_title);
    }

    @Override
    public void bindData(CardItem item) {
        DramaBean drama = item.getData();
        titleView.setText(drama.getName());
        // The image load is skipped when the drama has no cover image.
        if (drama.getCoverImage() != null) {
            ImageLoader.load(coverView, drama.getCoverImage().getThumbnailPath());
        }
        // Both listeners are replaced on every bind, so each captures the drama now shown rather
        // than one from a recycled binding.
        coverView.setOnClickListener(v -> dispatchEvent(1001, drama));
        titleView.setOnClickListener(v -> dispatchEvent(1002, drama));
    }
}
