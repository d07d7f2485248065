/*
 * Shows the user's recent search keywords as tappable tags in a flow layout, with a clear action
 * behind a confirm dialog and an expand/collapse toggle. Loading runs HistoryStore.getHistory() on
 * a new thread, and the result comes back through HistoryHandler to the handler's thread, which
 * binds it collapsed. The expanded state lives only in the selected flag of the open view:
 * setExpanded writes it, and toggleExpand reads it back into the CardItem it rebinds. Tapping a
 * tag posts an ActionEvent of type 0 carrying the keyword on the default EventBus.
 */
package com.galvivo.card;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.views.ConfirmDialog;
import com.galvivo.views.widgets.FlowLayout;
import com.galvivo.views.widgets.TextDrawableView;
import com.galvivo.views.widgets.ToastUtils;

import history.HistoryItem;

import events.ActionEvent;

import store.HistoryStore;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchHistoryCardImpl extends AbsCardItemView implements View.OnClickListener, Runnable {

    /**
     * Created in initView before loadHistory is called, because run() sends its result through it.
     */
    private HistoryHandler historyHandler;
    /**
     * Last bound list; toggleExpand rebinds from it, so expanding or collapsing needs no reload.
     */
    private List<HistoryItem> historyList;
    private HistoryViewHolder viewHolder;
    /**
     * The collapsed view shows at most this many entries, and the open toggle appears only when
     * the list is longer.
     */
    private int maxVisibleCount = 12;

    public SearchHistoryCardImpl(Context context) {
        super(context);
    }

    public SearchHistoryCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHistoryCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_history_card_impl;
    }

    @Override
    protected void initView(View itemView) {
        viewHolder = new HistoryViewHolder(itemView);
        viewHolder.flowLayout = itemView.findViewById(R.id.flow_layout);
        viewHolder.clearView.setOnClickListener(this);
        viewHolder.openView.setOnClickListener(this);
        historyHandler = new HistoryHandler(this);
        loadHistory();
    }

    public void loadHistory() {
        // Each call starts a fresh thread running run(). Calls are not deduplicated, so
        // overlapping loads each post a result and whichever arrives last is what stays bound.
        new Thread(this).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_delete) {
            ConfirmDialog dialog = new ConfirmDialog(getContext());
            dialog.setTitleText("清除历史记录提示");
            dialog.setMessage("您确定要清除历史记录吗？");
            dialog.setConfirmText("确定");
            dialog.setCancelText("取消");
            // The listener closes over the dialog so clearHistory can dismiss it for either
            // answer.
            dialog.setListener((isOk) -> clearHistory(dialog, isOk));
            dialog.show();
        } else if (v.getId() == R.id.tv_open) {
            toggleExpand();
        }
    }

    private void toggleExpand() {
        // The selected flag is flipped first, and the new value is read back below, so these steps
        // must stay in this order.
        setExpanded(!viewHolder.openView.isSelected());
        CardItem cardItem = new CardItem();
        cardItem.setData(historyList);
        cardItem.expanded = viewHolder.openView.isSelected();
        bindData(cardItem);
    }

    private void clearHistory(ConfirmDialog dialog, boolean isOk) {
        dialog.dismiss();
        if (!isOk)
            return;
        // Clearing and then reloading rebinds through the handler, which hides the container when
        // the reloaded list is empty or null. The toast shows right away, before that reload
        // finishes.
        HistoryStore.clear();
        loadHistory();
        ToastUtils.show("清空成功！");
    }

    @Override
    public void bindData(CardItem cardItem) {
        // Cleared on every path, so a null item leaves no stale tags behind.
        viewHolder.flowLayout.removeAllViews();
        if (cardItem != null && cardItem.getData() != null) {
            historyList = cardItem.getData();
            if (historyList.size() == 0) {
                viewHolder.container.setVisibility(GONE);
            }else{
                viewHolder.container.setVisibility(VISIBLE);
            }
            // With 20 entries, collapsed gives 12 and expanded gives 20. With 5 entries the cap
            // below gives 5 either way. Empty keywords are skipped but still use up one of the
            // slots.
            int count = cardItem.expanded ? historyList.size() : maxVisibleCount;
            if (historyList.size() < maxVisibleCount) {
                count = historyList.size();
            }
            for (int i = 0; i < count; i++) {
                String keyword = historyList.get(i).getKeyword();
                if (!android.text.TextUtils.isEmpty(keyword)) {
                    HistoryRecordItem item = new HistoryRecordItem();
                    item.bind(keyword);
                    viewHolder.flowLayout.addView(item.itemView);
                }
            }
            // Shown only for more than 12 entries; with exactly 12, every entry already fits.
            viewHolder.openView.setVisibility(historyList.size() > maxVisibleCount ? VISIBLE : GONE);
        }else {
            viewHolder.container.setVisibility(GONE);
        }
    }

    @Override
    public void run() {
        Message message = new Message();
        // -1 is the only what value that handleMessage acts on.
        message.what = -1;
        message.obj = HistoryStore.getHistory();
        historyHandler.sendMessage(message);
    }

    /**
     * Built with the no-argument Handler constructor, so it delivers on the Looper of the thread
     * that created it in initView. Holding the card weakly means a card that has been collected
     * simply drops a late result.
     */
    public static class HistoryHandler extends Handler {

        WeakReference<AbsCardItemView> cardRef;

        public HistoryHandler(AbsCardItemView cardView) {
            cardRef = new WeakReference<>(cardView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ignores messages for a collected card and any message with a different what value.
            if (cardRef != null && cardRef.get() != null && msg.what == -1) {
                CardItem cardItem = new CardItem();
                cardItem.setData(msg.obj);
                // Every fresh load resets to collapsed, both in the bound item and, on the next
                // line, in how the toggle looks.
                cardItem.expanded = false;
                cardRef.get().bindData(cardItem);
                ((SearchHistoryCardImpl) cardRef.get()).setExpanded(false);
            }
        }
    }

    /**
     * The selected flag is the stored expanded state. The icon and the label ("collapse" or "see
     * more") both follow it.
     */
    public void setExpanded(boolean isExpanded) {
        viewHolder.openView.setSelected(isExpanded);
        viewHolder.openView.setDrawableLeft(getResources().getDrawable(isExpanded ? 2131689656 : 2131689655));
        viewHolder.openView.setText(isExpanded ? "点击收起" : "查看更多");
    }

    public class HistoryViewHolder {
        TextView titleView;
        TextDrawableView clearView, openView;
        FlowLayout flowLayout;
        RelativeLayout container;

        HistoryViewHolder(View itemView) {
            titleView = itemView.findViewById(R.id.tv_title);
            clearView = itemView.findViewById(R.id.tv_delete);
            openView = itemView.findViewById(R.id.tv_open);
            flowLayout = itemView.findViewById(R.id.flow_layout);
            container = itemView.findViewById(R.id.layout_search_record);
        }
    }

    /**
     * One tappable tag; a new one is inflated for each keyword on every bind rather than recycled.
     */
    public class HistoryRecordItem implements View.OnClickListener {

        String keyword;
        View itemView;
        TextView nameView;

        public HistoryRecordItem() {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.search_history_card_record_item, null);
            nameView = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
        }

        public void bind(String keyword) {
            this.keyword = keyword;
            nameView.setText(keyword);
        }

        @Override
        public void onClick(View v) {
            // Same event shape as the hot-word tags: type 0 with the keyword as its text.
            ActionEvent e = new ActionEvent(0);
            e.text = keyword;
            EventBus.getDefault().post(e);
        }
    }
}
