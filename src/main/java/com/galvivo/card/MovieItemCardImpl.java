/*
 * One drama tile in a list or grid, showing cover, name and update info; a tap opens the play
 * detail screen and a long press shows item actions. The layout comes from LayoutResolver using
 * horizontalMode from the two-argument constructor, and subclasses swap the layout or override
 * isScoreVisible and usesRatingLayout to change how the cover is bound. An optional category from
 * the item's extra sets how the cover image is aligned.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.ConfigCateList;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.EpisodeUtils;
import com.galvivo.views.ItemActionHelper;
import com.galvivo.views.MovieImageView;

import app.helper.ImageLoader;
import app.helper.LayoutResolver;

public class MovieItemCardImpl extends AbsCardItemView implements View.OnClickListener , View.OnLongClickListener{
    private DramaBean drama;
    private ConfigCateList.CateBean cateBean;
    /**
     * Stays -1 until a drama is bound.
     */
    private long dramaId = -1;
    public ItemViewHolder holder;

    /**
     * The single-argument form delegates with horizontalMode false.
     */
    public MovieItemCardImpl(Context context) {
        this(context,false);
    }

    @Override
    protected int getLayoutId() {
        // toHorizontalLayout maps the portrait layout using the horizontalMode flag handed to the
        // base class.
        return LayoutResolver.toHorizontalLayout(R.layout.vips_movie_card_impl, horizontalMode);
    }


    public MovieItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    public MovieItemCardImpl(Context context, boolean horizontalMode) {
        super(context,horizontalMode);
    }

    static class ItemViewHolder {
        TextView nameText;
        TextView infoText;
        MovieImageView thumb;

        public ItemViewHolder(View root) {
            this.nameText = root.findViewById(R.id.tv_name);
            this.infoText = root.findViewById(R.id.tv_info);
            this.thumb = root.findViewById(R.id.iv_thumb);
        }
    }

    @Override
    protected void initView(View root) {
        holder = new ItemViewHolder(root);
        root.setOnClickListener(this);
        root.setOnLongClickListener(this);
    }

    @Override
    public void bindData(CardItem adapterItem) {
        // A null item or null data leaves the tile showing whatever it had before.
        if (adapterItem == null || adapterItem.getData() == null) return;
        Object cateBean = adapterItem.getExtra();
        // Cleared before each bind so a reused tile never keeps the previous item's category.
        this.cateBean = null;
        if (cateBean != null && cateBean instanceof ConfigCateList.CateBean) {
            this.cateBean = (ConfigCateList.CateBean) cateBean;
        }
        this.drama = adapterItem.getData();
        // The cover image is optional; without one no image load is started.
        if (drama.getCoverImage() != null) {
            ImageLoader.load(this.holder.thumb, drama.getCoverImage().getThumbnailPath());
        }
        this.holder.infoText.setText(EpisodeUtils.getUpdateInfo(this.drama));
        this.holder.nameText.setText(drama.getName());

        // usesRatingLayout picks the compact binding; otherwise the category is passed along for
        // the full binding.
        if(usesRatingLayout()){
            this.holder.thumb.bindDramaCompact(this.drama,true);
        }else{
            this.holder.thumb.bindDrama(this.drama,this.cateBean);
        }

        this.dramaId = drama.getId();
        // This only turns the score off; when it is visible, the thumb's own setting is left
        // alone.
        if(!isScoreVisible()){//如果分数不显示
            this.holder.thumb.setScoreEnable(false);
        }

        // Without a category the scale type is not touched. Any alignment other than the two
        // matched values falls back to CENTER_CROP.
        if (this.cateBean != null) {
            // 按分类的封面对齐方式设置缩放
            String coverAlignment =  this.cateBean.getCoverAlignment();
            if("上".equals(coverAlignment)){
                holder.thumb.setScaleType(ImageView.ScaleType.FIT_START);
            }else if("下".equals(coverAlignment)){
                holder.thumb.setScaleType(ImageView.ScaleType.FIT_END);
            }else{
                holder.thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    }

    public boolean usesRatingLayout() {
        return false;
    }

    public boolean isScoreVisible() {
        return true;
    }

    @Override
    public void onClick(View v) {
        PlayDetailActvity.start(getContext(), drama);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no click fires after it.
        ItemActionHelper.showActions(v.getContext(),drama);
        return true;
    }
}
