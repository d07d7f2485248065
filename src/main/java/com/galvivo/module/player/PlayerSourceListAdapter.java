/*
 * A RecyclerView adapter that lists a drama's video sources as plain text views. setDrama replaces
 * the list, and setSelectedVideo moves the highlight to the source that contains a given video.
 * Tapping a row posts a PlaySourceEvent with that row's position over EventBus; the tap itself
 * does not change the selection.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.net.data.VideoSourceData;

import java.util.ArrayList;

import events.PlaySourceEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放源横向列表：选中当前视频所在的源，点一个源就换到它
 */
public class PlayerSourceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private ArrayList<VideoSourceData> sources = new ArrayList<>();
    /**
     * Starts at 0 and is not reset by setDrama, so after a switch to a shorter list it can point
     * past the end; getSelectedSource returns null in that case.
     */
    private int selectedPosition;

    public PlayerSourceListAdapter(Context context) {
        this.context = context;
    }

    public void setDrama(DramaBean drama) {
        // A null source list becomes an empty one, so getItemCount and the loops never see null.
        sources = drama.getVideoSourceData() == null ? new ArrayList<>() : drama.getVideoSourceData();
        notifyDataSetChanged();
    }

    public void setSelectedVideo(DramaVideosBean video) {
        // The loop never stops early, so when several sources contain the video the last one wins;
        // when none do, the previous selection stays. Example: with sources [A, B] and the video
        // in B, selectedPosition becomes 1. contains compares with equals.
        for (int i = 0; i < sources.size(); i++) {
            if (sources.get(i).getVideoList() != null && sources.get(i).getVideoList().contains(video)) {
                selectedPosition = i;
            }
        }
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public VideoSourceData getSelectedSource() {
        // Only the upper bound is checked: 2 sources with selectedPosition 3 gives null.
        return selectedPosition < sources.size() ? sources.get(selectedPosition) : null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(new TextView(context)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(sources.get(position).getSourceName());
        view.setSelected(position == selectedPosition);
        view.setOnClickListener(v -> {
            // Taps are ignored while the parent RecyclerView is disabled. The position is read at
            // click time, so it follows later moves of the row and is NO_POSITION (-1) if the row
            // has been removed.
            if (v.getParent() instanceof RecyclerView && ((RecyclerView) v.getParent()).isEnabled()) {
                EventBus.getDefault().post(new PlaySourceEvent(holder.getAdapterPosition(), 1));
            }
        });
    }

    @Override
    public int getItemCount() {
        return sources.size();
    }
}
