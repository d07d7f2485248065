/*
 * Fills the search history panel embedded in the host fragment. On setup it binds the card views,
 * passes no data to the history card and places a feed ad in the ad container. The host calls
 * refresh after each recorded search so the history card reloads.
 */
package com.galvivo.module.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import o4.RewardManager;

import com.dandanaixc.androie.R;
import com.galvivo.base.BaseFragment;
import com.galvivo.card.SearchHistoryCardImpl;
import com.galvivo.card.SearchRecommendCardImpl;

public class FragmentSearchHistory extends BaseFragment implements View.OnClickListener {
    private SearchHistoryViews views;

    @Override
    protected void initData() {
        views = new SearchHistoryViews(getRootView());
        // Setting a listener makes the root clickable, so touches on empty parts of the panel are
        // consumed here even though onClick does nothing.
        getRootView().setOnClickListener(this);
        views.searchHistoryCard.setData(null);
        RewardManager.getInstance().showFeedAd(getActivity(), views.adContent);
    }

    public void refresh() {
        // FragmentSearchHost.recordSearch calls this right after HistoryStore.save, so the new
        // text should appear. It needs initData to have run first, because views is set there.
        views.searchHistoryCard.loadHistory();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_history;
    }

    /**
     * The views are looked up once from the fragment root, and each field is null if its id is
     * missing from fragment_search_history.
     */
    class SearchHistoryViews {
        SearchRecommendCardImpl searchRecommendCard;
        SearchHistoryCardImpl searchHistoryCard;
        ScrollView scrollRoot;
        ViewGroup adContent;

        SearchHistoryViews(View rootView) {
            this.searchRecommendCard = rootView.findViewById(R.id.search_recommend_card);
            this.searchHistoryCard = rootView.findViewById(R.id.search_history_card);
            this.scrollRoot = rootView.findViewById(R.id.layout_root);
            this.adContent = rootView.findViewById(R.id.ad_feed_content);
        }
    }
}
