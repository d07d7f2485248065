/*
 * Shows configured hot search words as tappable tags. The words come from ConfigManager under
 * config.search.words, not from the bound CardItem, so initView binds with null and any later
 * bindData rereads the config. Each tag posts an ActionEvent of type 0 carrying its word on the
 * default EventBus. The whole card is hidden when the config yields no tags.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.net.data.SearchWords;
import com.galvivo.views.widgets.FlowLayout;

import events.ActionEvent;

import r4.ConfigManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchHotWordsCardImpl extends AbsCardItemView implements View.OnClickListener {

    private HotWordsViewHolder viewHolder;
    private SearchWords hotWords;

    public SearchHotWordsCardImpl(Context context) {
        super(context);
    }

    public SearchHotWordsCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHotWordsCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_hotwords_card_impl;
    }

    @Override
    protected void initView(View itemView) {
        viewHolder = new HotWordsViewHolder(itemView);
        bindData(null);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void bindData(CardItem cardItem) {
        // The argument is ignored; data always comes from config, falling back to null when the
        // key is absent.
        hotWords = ConfigManager.getInstance().getConfig("config.search.words", SearchWords.class, null);
        if (hotWords == null || hotWords.getWords() == null || hotWords.getWords().isEmpty()) {
            setVisibility(GONE);
            return;
        }
        // Words are joined with commas and split again, so a word that contains a comma becomes
        // several tags: ["a","b,c"] gives "a,b,c," and then a, b and c. The trailing comma adds
        // nothing because split drops trailing empty strings, but an empty word in the middle
        // stays as an empty tag.
        StringBuilder tags = new StringBuilder();
        List<String> list = hotWords.getWords();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                tags.append(list.get(i));
                tags.append(",");
            }
        }
        String[] tagArray = tags.toString().split(",");
        // Length 0 happens when every word is empty: [""] gives ",", which splits to no elements.
        if (tagArray == null || tagArray.length == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Cleared only after the checks above, so an early return leaves the old tags in place,
        // just hidden.
        viewHolder.flowLayout.removeAllViews();
        for (int i = 0; i < tagArray.length; i++) {
            HotWordTagItem item = new HotWordTagItem();
            item.bind(tagArray[i]);
            viewHolder.flowLayout.addView(item.itemView);
        }
    }

    static class HotWordsViewHolder {

        FlowLayout flowLayout;

        HotWordsViewHolder(View itemView) {
            flowLayout = itemView.findViewById(R.id.flow_view);
        }
    }


    public class HotWordTagItem implements View.OnClickListener {
        private View itemView;
        private TextView nameView;
        private String word;

        public HotWordTagItem() {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.search_tags_card_item, null);
            nameView = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
        }


        public void bind(String tag) {
            this.word = tag;
            nameView.setText(tag);
        }

        @Override
        public void onClick(View v) {
            ActionEvent e = new ActionEvent(0);
            e.text = word;
            EventBus.getDefault().post(e);
        }
    }

}
