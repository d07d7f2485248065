/*
 * Lists local watch records as cards in a grid, with no network request and no paging.
 * BaseListFragment is told the source is local, so getRequestUrl gives null, and parseData builds
 * the cards by querying HistoryRepository. CardFactories turns each CardItem into a view, and
 * ScreenLayout's feed span sets the column count.
 */
package com.galvivo.module.personal;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.BaseListFragment;
import com.galvivo.base.BaseListHelper;
import com.galvivo.base.CommonFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import app.helper.ScreenLayout;
import app.tab.CardFactories;
import watchhistory.HistoryRepository;
import watchrecord.WatchRecord;

/**
 * 观看记录（短形式）：HistoryRepository 的本地记录，剧集用 RecordMovieCardImpl，单个视频用 RecordVideoCardImpl
 */
public class FragmentRecord extends BaseListFragment {

    public static void start(Context context) {
        CommonFragmentActivity.startFragment(context, FragmentRecord.class);
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        return BaseListHelper.RequestType.REQUEST_LOCAL;
    }

    @Override
    public String getRequestUrl() {
        return null;
    }

    @Override
    public List<CardItem> parseData(String json) {
        List<CardItem> list = new ArrayList<>();
        // The json argument is not used. Records are asked for from offset 0, at most 100, and the
        // list is filled by this callback and returned as soon as queryLocal returns.
        HistoryRepository.queryLocal(0, 100, records -> {
            for (WatchRecord record : records) {
                // Record type 3 becomes card type 14 and any other type becomes card type 13, with
                // the record itself as the card's data.
                list.add(new CardItem(record.getType() == 3 ? 14 : 13, record));
            }
        });
        return list;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public CardFactory getCardFactory() {
        return CardFactories.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getContext(), ScreenLayout.getInstance().getFeedSpan());
    }
}
