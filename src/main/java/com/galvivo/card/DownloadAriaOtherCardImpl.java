/*
 * Renders one download task from the download library as a list card and turns taps on it into
 * playback or task control. bindData casts the item's data to a DownloadEntity and keeps both, and
 * onClick reads those fields, so clicks before the first bind do nothing. In edit mode any click
 * toggles the item's selection and mirrors it on the switch. Otherwise the tapped view decides
 * what happens: play from the URL or the local file, stop, resume or start the task, or dispatch a
 * delete event. Long presses post an ItemLongPressEvent on the default EventBus.
 */
package com.galvivo.card;

import com.dandanaixc.androie.R;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.inf.IEntity;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.module.player.HorizontalPlayerActivity;
import com.galvivo.request.utils.EpisodeUtils;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.ProgressCircleView;
import com.galvivo.views.widgets.SwitchImageView;

import event.ItemLongPressEvent;

import org.greenrobot.eventbus.EventBus;

import app.helper.ImageLoader;

public class DownloadAriaOtherCardImpl extends AbsCardItemView
        implements
        SwitchImageView.SwitchListener,
        View.OnClickListener, View.OnLongClickListener {

    /**
     * Views are looked up once in initView, and every later method assumes this is already set.
     */
    private AriaOtherCardHolder holder;

    private CardItem itemData;

    private DownloadEntity downloadEntity;

    public DownloadAriaOtherCardImpl(Context context) {
        super(context);
    }

    public DownloadAriaOtherCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadAriaOtherCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.download_video_card_impl_for_aria;
    }

    /**
     * Writes the switch state back to the bound item so the selection lives in the data, not the
     * view; does nothing before the first bind.
     */
    @Override
    public void onSwitchChanged(boolean status) {
        if (null != itemData) {
            itemData.setSelected(status);
        }
    }

    @Override
    protected void initView(View view) {
        // The progress ring, delete view, thumbnail and card body all share this listener, and
        // onClick branches on the view id; playView and pauseView get no listener here.
        holder = new AriaOtherCardHolder(view);
        holder.progressView.setOnClickListener(this);
        holder.deleteView.setOnClickListener(this);
        holder.thumbView.setOnClickListener(this);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    public void bindData(CardItem item) {
        this.itemData = item;
        // Unchecked cast: item.data must be a DownloadEntity, or a ClassCastException is thrown.
        downloadEntity = (DownloadEntity) item.data;

        holder.switchView.setSwitchStatus(item.isSelected());
        // The selection switch is only visible in edit mode; its listener is set again on each
        // bind.
        holder.switchView.setVisibility(item.isEditMode() ? View.VISIBLE : View.GONE);
        holder.switchView.setOnSwitcherListener(this);
        holder.nameView.setText(downloadEntity.getFileName());
        holder.infoView.setText(EpisodeUtils.getDownloadInfo(downloadEntity));
        holder.progressView.setPercent(downloadEntity.getPercent());
        // A failed task gets progress type -1; stopped and every other state get 0.
        if (downloadEntity.getState() == IEntity.STATE_FAIL) {
            holder.progressView.setProgressType(-1);
        } else if (downloadEntity.getState() == IEntity.STATE_STOP) {
            holder.progressView.setProgressType(0);
        } else {
            holder.progressView.setProgressType(0);
        }

        // A completed download hides the progress ring.
        holder.progressView.setVisibility(downloadEntity.getState() == IEntity.STATE_COMPLETE ? View.GONE : View.VISIBLE);
        // Scales the percent to a fraction, e.g. 45 becomes 0.45; this call comes after the
        // earlier setPercent, so its value is the one left on the view.
        holder.progressView.setPercent(downloadEntity.getPercent() / 100f);
        holder.thumbView.setDramaBean(null);
        // A running task gets bold info text and the running color; every other state uses the
        // default typeface and the normal color.
        holder.infoView.setTypeface(downloadEntity.getState() == IEntity.STATE_RUNNING ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        holder.infoView.setTextColor(
                getResources().getColor(downloadEntity.getState() == IEntity.STATE_RUNNING ? R.color.download_info_running
                        : R.color.download_info_normal)
        );
        // The thumbnail is a frame taken from the local file path, not a remote cover.
        ImageLoader.loadVideoFrame(holder.thumbView, downloadEntity.getFilePath());
    }

    @Override
    public void onClick(View v) {
        if (null == itemData) return;
        if (null == downloadEntity) return;
        // Edit mode takes priority over every view-specific action below.
        if (itemData.isEditMode()) {
            itemData.setSelected(!itemData.isSelected());
            holder.switchView.setSwitchStatus(itemData.isSelected());
        } else {

            // The thumbnail plays even an unfinished task by streaming its remote URL; only a
            // completed task plays from the local file.
            if (v.getId() == R.id.iv_thumb) {
                if (downloadEntity.getState() != IEntity.STATE_COMPLETE) {
                    HorizontalPlayerActivity.start(getContext(), downloadEntity.getUrl(), downloadEntity.getFileName());
                } else {
                    HorizontalPlayerActivity.start(getContext(), downloadEntity.getFilePath(), downloadEntity.getFileName());
                }
            } else if (v.getId() == R.id.progress_view) {
                if (null == downloadEntity) return;
                // Decision order: complete plays the file, running stops, failed resumes, and any
                // other state starts. The status text and pauseView selection change at once,
                // before the download handler reports any result.
                if (downloadEntity.isComplete()) {
                    HorizontalPlayerActivity.start(getContext(), downloadEntity.getFilePath(), downloadEntity.getFileName());
                } else if (
                        downloadEntity.getState() == IEntity.STATE_RUNNING
                ) {
                    holder.infoView.setText("正在停止中…");
                    holder.pauseView.setSelected(false);
                    AriaDownloadHandler.getInstance().stopTask(downloadEntity.getId());
                } else if (
                        downloadEntity.getState() == IEntity.STATE_FAIL
                ) {
                    holder.infoView.setText("重新开启任务…");
                    holder.pauseView.setSelected(true);
                    AriaDownloadHandler.getInstance().resumeTask(downloadEntity.getId());
                } else {
                    holder.infoView.setText("正在开启任务…");
                    holder.pauseView.setSelected(true);
                    AriaDownloadHandler.getInstance().startTask(downloadEntity.getId());
                }
            } else if (v.getId() == R.id.tv_delete) {
                // Hands the entity to the base class with code 1; this card removes nothing
                // itself.
                dispatchItemEvent(1, downloadEntity);
            } else {
                // A tap on the card body only opens completed downloads; for any other state it
                // does nothing.
                if (downloadEntity.isComplete()) {
                    HorizontalPlayerActivity.start(getContext(), downloadEntity.getFilePath(), downloadEntity.getFileName());
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns true to consume the long press, so no click follows it; the event carries 0.
        EventBus.getDefault().post(new ItemLongPressEvent(0));
        return true;
    }

    /**
     * Caches the child views of the card layout so that binding does not repeat findViewById.
     */
    static class AriaOtherCardHolder {
        SwitchImageView switchView;
        MovieImageView thumbView;
        TextView nameView;
        TextView infoView;
        ImageView playView;
        ImageView pauseView;
        TextView deleteView;//删除资源。
        ProgressCircleView progressView;

        AriaOtherCardHolder(View root) {
            switchView = root.findViewById(R.id.switch_check);
            thumbView = root.findViewById(R.id.iv_thumb);
            nameView = root.findViewById(R.id.tv_name);
            infoView = root.findViewById(R.id.tv_info);
            playView = root.findViewById(R.id.iv_play);
            pauseView = root.findViewById(R.id.iv_pause);
            deleteView = root.findViewById(R.id.tv_delete);
            progressView = root.findViewById(R.id.progress_view);
        }
    }
}
