/*
 * Builds a stack of live-room cards from configuration rather than from bound data. initAttributes
 * reads a config key from the DynamicCardWrap attributes. initView uses that key to fetch a
 * ConfigIndexTopics object from ConfigManager and adds one LiveRoomDynamicCardImpl per open topic.
 * initView relies on the key having been read first; without attributes the key stays null.
 * refreshChildren later forwards a refresh to every child that listens for one.
 */
package com.galvivo.card;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.net.data.ConfigIndexTopics;

import r4.ConfigManager;

import app.helper.OnRefreshListener;

public class LiveRoomDynamicCardWrapImpl extends AbsCardItemView {

    private LinearLayout contentLayout;
    private String configKey;
    private ConfigIndexTopics configTopics;

    public LiveRoomDynamicCardWrapImpl(Context context) {
        super(context);
    }

    public LiveRoomDynamicCardWrapImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveRoomDynamicCardWrapImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);
        // Views created in code have no attribute set, so configKey is left null.
        if(attrs == null) {
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.galvivo.bird.R.styleable.DynamicCardWrap);
        configKey = typedArray.getString(0);
        typedArray.recycle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_linear_layout;
    }

    @Override
    protected void initView(View view) {
        contentLayout = view.findViewById(R.id.layout_content);
        configTopics = ConfigManager.getInstance().getConfig(configKey, ConfigIndexTopics.class, null);
        // Clearing first keeps a repeated initView from stacking a second copy of the cards.
        contentLayout.removeAllViews();
        if(configTopics != null && configTopics.getTopicList() != null) {
            for(int i = 0; i < configTopics.getTopicList().size(); i++) {
                // Closed topics are skipped, so three topics with one closed give two children.
                if(configTopics.getTopicList().get(i).isOpen()) {
                    LiveRoomDynamicCardImpl liveRoomDynamicCard = new LiveRoomDynamicCardImpl(getContext());
                    // Every child is handed the same config key that selected this wrapper's
                    // topics.
                    liveRoomDynamicCard.setConfigKey(configKey);
                    liveRoomDynamicCard.bindData(new CardItem(configTopics.getTopicList().get(i)));
                    contentLayout.addView(liveRoomDynamicCard);
                }
            }
        }
    }

    @Override
    public void bindData(CardItem cardItem) {

    }

    /**
     * Does nothing until initView has found contentLayout; children that do not implement
     * OnRefreshListener are passed over.
     */
    public void refreshChildren() {
        if(contentLayout != null) {
            for(int i = 0; i < contentLayout.getChildCount(); i++) {
                if(contentLayout.getChildAt(i) instanceof OnRefreshListener) {
                    ((OnRefreshListener) contentLayout.getChildAt(i)).onRefresh();
                }
            }
        }
    }
}
