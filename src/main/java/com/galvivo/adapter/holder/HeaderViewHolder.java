/*
 * RecyclerView holder that only wraps a header view and binds nothing itself.
 */
package com.galvivo.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
