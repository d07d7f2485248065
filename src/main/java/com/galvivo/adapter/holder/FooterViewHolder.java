/*
 * Shows the load state of a list footer. The constructor looks up a text label and a progress view
 * inside the item view. updateState maps five ELoadState values to a label text, to the visibility
 * of the progress view and to the visibility of the whole footer.
 */
package com.galvivo.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.base.R;

public class FooterViewHolder extends RecyclerView.ViewHolder {

    private TextView titleText;
    private View progressBar;
    private View rootView;

    public FooterViewHolder(View itemView) {
        super(itemView);

        this.rootView = itemView;
        if (itemView == null) return;
        titleText = rootView.findViewById(R.id.footer_text);
        progressBar = rootView.findViewById(R.id.footer_progress);
    }

    public void updateState(RecyclerListAdapter.ELoadState state) {
        if (rootView == null) return;

        // Both children must have been found in the layout; if either lookup returned null, the
        // footer is left untouched for every state, including GONE.
        if (titleText != null && progressBar != null) {
            switch (state) {
                // GONE hides the whole footer but keeps the old label text and progress
                // visibility, so each visible case below sets both itself.
                case GONE:
                    rootView.setVisibility(View.GONE);
                    break;
                // Only LOADING shows the progress view. The other visible states use INVISIBLE
                // rather than GONE, so the progress view keeps its space and the label does not
                // shift.
                case LOADING:
                    titleText.setText("正在加载…");
                    progressBar.setVisibility(View.VISIBLE);
                    rootView.setVisibility(View.VISIBLE);
                    break;
                case FAILED:
                    titleText.setText("加载失败喽");
                    progressBar.setVisibility(View.INVISIBLE);
                    rootView.setVisibility(View.VISIBLE);
                    break;
                case READY:
                    titleText.setText("上拉加载哦");
                    progressBar.setVisibility(View.INVISIBLE);
                    rootView.setVisibility(View.VISIBLE);
                    break;
                case EMPTY:
                    titleText.setText("没有数据啦");
                    progressBar.setVisibility(View.INVISIBLE);
                    rootView.setVisibility(View.VISIBLE);
                    break;
                // Any other state value changes nothing.
                default:
                    break;
            }
        }
    }
}
