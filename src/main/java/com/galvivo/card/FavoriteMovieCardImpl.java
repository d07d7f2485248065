/*
 * A favorites-list card for a drama, built on SearchMovieCardImpl but with its own layout, holder
 * and click handling. initView lets the parent set up the same view first, then finds its own
 * views. bindData stores the DramaBean and the item, which onClick needs: in edit mode a click
 * toggles selection, otherwise it opens the detail page with the drama. Long presses post an
 * ItemLongPressEvent.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.EpisodeUtils;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.SwitchImageView;

import event.ItemLongPressEvent;

import org.greenrobot.eventbus.EventBus;

import app.helper.ImageLoader;

public class FavoriteMovieCardImpl extends SearchMovieCardImpl implements SwitchImageView.SwitchListener {

    private CardItem itemData;
    /**
     * This holder is separate from any the parent keeps and is found on the same root view.
     */
    private FavoriteMovieCardHolder holder;
    protected int dramaId = -1;
    protected DramaBean drama;

    public FavoriteMovieCardImpl(Context context) {
        super(context);
    }

    public FavoriteMovieCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoriteMovieCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.favorite_movie_card;
    }

    @Override
    public void onSwitchChanged(boolean status) {
        if (null != itemData) {
            itemData.setSelected(status);
        }
    }

    @Override
    protected void initView(View view) {
        // The parent's setup runs first, and the listeners set below replace any the parent set on
        // this view.
        super.initView(view);
        holder = new FavoriteMovieCardHolder(view);
        holder.switchView.setOnSwitcherListener(this);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    public void bindData(CardItem item) {
        // An item with no data returns before anything is stored, so the fields keep the last
        // bound values.
        if (null == item.data) return;
        drama = (DramaBean) item.data;
        this.itemData = item;

        holder.switchView.setSwitchStatus(item.isSelected());
        holder.switchView.setVisibility(item.isEditMode() ? View.VISIBLE : View.GONE);

        if (drama.getCoverImage() != null) {
            ImageLoader.load(holder.thumbView, drama.getCoverImage().getThumbnailPath());
        }

        // dramaId stays -1 until the first bind that has data.
        this.dramaId = drama.getId();
        holder.infoView.setText(EpisodeUtils.getDramaInfo(drama));
        holder.nameView.setText(drama.getName());
        holder.thumbView.setDramaBean(null);
        // Runs after setText so that it acts on the current name.
        EpisodeUtils.highlightKeyword(holder.nameView, drama.getKeyword());
    }

    @Override
    public void onClick(View v) {
        if (null == itemData) return;
        if (itemData.isEditMode()) {
            itemData.setSelected(!itemData.isSelected());
            holder.switchView.setSwitchStatus(itemData.isSelected());
        } else {
            PlayDetailActvity.startWithDrama(getContext(), drama);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        EventBus.getDefault().post(new ItemLongPressEvent(0));
        return true;
    }

    static class FavoriteMovieCardHolder {
        SwitchImageView switchView;
        MovieImageView thumbView;
        TextView nameView;
        TextView infoView;

        FavoriteMovieCardHolder(View root) {
            switchView = root.findViewById(R.id.switch_check);
            thumbView = root.findViewById(R.id.iv_thumb);
            nameView = root.findViewById(R.id.tv_name);
            infoView = root.findViewById(R.id.tv_info);
        }
    }
}
