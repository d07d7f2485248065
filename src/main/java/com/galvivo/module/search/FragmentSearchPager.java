/*
 * Shows one tab of search results: a paged grid of drama cards from the search endpoint, filtered
 * by the tab's category id and the current keyword. The host pushes keywords through searchKeyword
 * or startKeywordSearch, and both reload page 1. Later pages load when the outer scroll view
 * reaches its bottom. The tab also places a search ad and retries it every second while the ad
 * slot stays under 10 pixels tall. When a tab named 精选 returns nothing, it asks the host to switch
 * to the web tab.
 */
package com.galvivo.module.search;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import o4.RewardManager;

import app.tab.CardFactories;

import com.base.model.proto.ApiResultProto;
import com.dandanaixc.androie.R;
import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.engineer.LogUtil;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaListResponse;
import com.galvivo.request.net.data.JsonResponse;
import com.galvivo.request.utils.ResponseErrorHandler;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.fragment.PagerListFragment;
import com.galvivo.views.widgets.AbsStatefulLayout;

import events.SearchSwitchEvent;

import network.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import threads.TaskExecutor;

import utils.JsonParser;
import utils.GsonProvider;

import org.greenrobot.eventbus.EventBus;

import app.helper.ScreenLayout;

public class FragmentSearchPager extends PagerListFragment {
    private Gson gson;

    private StatefulLayout stateLayout;

    private SearchEmptyLayout emptyLayout;
    /**
     * Starts empty, so getRequestUrl returns null until a keyword arrives, unless hasSubmitted is
     * set.
     */
    private String keyword = "";
    /**
     * startKeywordSearch sets this flag, which lets the request go out without a keyword.
     */
    private boolean hasSubmitted;

    private ViewGroup adLayout;

    private Timer adTimer;

    private NestedScrollView scrollView;


    /**
     * Every item gets the current keyword and card type 9. A null list gives an empty result.
     */
    private List<CardItem> toAdapterItems(ArrayList<DramaBean> list) {
        List<CardItem> cardItems = new ArrayList<>();
        if (list == null) {
            return cardItems;
        }
        for (DramaBean drama : list) {
            drama.setKeyword(keyword);
            cardItems.add(new CardItem(9, drama));
        }
        return cardItems;
    }

    private void onScrollLoadMore(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // This fires only at the exact bottom, where the scroll equals content height minus
        // viewport height. For example, with 3000 px of content and a 1200 px viewport it fires at
        // scrollY 1800. It then loads the next page while the helper reports more.
        if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
            if (listHelper != null && listHelper.hasMore()) {
                listHelper.loadPage(listHelper.getPage() + 1, false);
            }
        }
    }

    @Override
    public boolean isPreloadEnabled() {
        // The tab does not load on creation; loading waits for the first keyword.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_pager;
    }

    @Override
    public boolean isStatefulEnabled() {
        return true;
    }

    @Nullable
    @Override
    public List<CardItem> parseResult(@NonNull ApiResultProto.ApiResult result) throws InvalidProtocolBufferException {
        // A non-success code returns null instead of an empty list.
        if (UrlUtil.isSuccess((int) result.getCode())) {
            ArrayList list = util.ProtoParser.parseDramas(result.getData());
            return toAdapterItems(list);
        }
        return null;
    }

    @Override
    public CardFactory getCardFactory() {
        return CardFactories.getInstance();
    }

    @Override
    public Map<String, String> getHeaderParams() {
        return getCacheHeaders();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getContext(),
                ScreenLayout.getInstance().getSearchSpan());
    }

    @Override
    public Map<String, String> getRequestParams() {
        HashMap<String, String> params = new HashMap<>();
        // For results tabs, tag.obj is an Integer. The value -1 (全部) leaves out typeId1 and so
        // searches every category. For example, category 5 with keyword "x" sends typeId1=5 and
        // searchKeys=x.
        if ((Integer) tag.obj != -1)
            params.put("typeId1", (Integer) tag.obj + "");
        if (!TextUtils.isEmpty(keyword))
            params.put("searchKeys", keyword);
        return params;
    }

    @Override
    public String getRequestUrl() {
        // Once hasSubmitted is set, the URL is always returned, even with no keyword. Otherwise a
        // null URL means no request is sent.
        if (hasSubmitted)
            return "/api/proto/v5/drama/search";
        if (tag == null || TextUtils.isEmpty(keyword))
            return null;
        return "/api/proto/v5/drama/search";
    }

    @Override
    public void initViews() {
        gson = GsonProvider.getGson();
        emptyLayout = getRootView().findViewById(R.id.search_empty_layout);
        // A keyword can arrive before this view is built. searchKeyword skips emptyLayout while it
        // is null, so the keyword is applied here.
        emptyLayout.setKeyword(keyword); // 页面晚于搜索建好时
        stateLayout = getRootView().findViewById(R.id.layout_state);
        adLayout = getRootView().findViewById(R.id.search_result_ad_layout);
        scrollView = getRootView().findViewById(R.id.nestedScrollView);
        // The grid does not scroll on its own; the outer NestedScrollView does, which is why
        // load-more is hooked to it.
        views.recyclerView.setNestedScrollingEnabled(false);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrollLoadMore);
        // Without an ad unit id, no ad is requested and no retry timer starts.
        if (TextUtils.isEmpty(RewardManager.getInstance().getConfig().getAdConfig().adUnitId))
            return;
        RewardManager.getInstance().showSearchAd(requireActivity(), adLayout);
        // The first check runs one second after the first ad request.
        adLayout.postDelayed(this::scheduleAdCheck, 1000);
    }

    private void scheduleAdCheck() {
        // A height under 10 px is taken to mean no ad is shown. adTimer is only created while it
        // is null, so at most one timer runs.
        if (adLayout.getHeight() < 10 && adTimer == null) {
            adTimer = new Timer();
            adTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer fires on its own thread, and the check is handed to TaskExecutor.
                    // Once the slot reaches 10 px, the timer cancels itself.
                    TaskExecutor.getInstance().execute(() -> showAd());
                }

                private void showAd() {
                    if (adLayout.getHeight() < 10) {
                        RewardManager.getInstance().showSearchAd(requireActivity(), adLayout);
                    } else {
                        adTimer.cancel();
                        adTimer = null;
                    }
                }

            }, 1000, 1000);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the retry timer so it stops once the view is gone.
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }
    }

    @Override
    public void onLoadError(int page, Throwable throwable) {
        // Only a failure on the first page (page 0 or 1) gets a retry listener.
        if (page == 0 || page == 1) {
            views.stateLayout.setOnRetryListener((view) -> retry(view));
        }
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        // An empty result in a tab named 精选 asks the host to switch to the web search tab.
        if (listHelper.getItems().isEmpty()) {
            if (tag.name.equals("精选"))
                EventBus.getDefault().post(new SearchSwitchEvent());
        }
    }

    /**
     * On failure the response is logged, the message is shown through ResponseErrorHandler and an
     * empty list is returned. On success each item gets the keyword and type 9, as in parseResult.
     */
    @Override
    public List<CardItem> requestSearchPage(String response) {
        List<CardItem> cards = new ArrayList<>();
        JsonResponse result = new JsonResponse(response);
        if (!result.isSuccess()) {
            LogUtil.log("SecurityError", "Search=" + "showSecurityErrorTip=" + JsonParser.getInstance().toJson(result));
            ResponseErrorHandler.INSTANCE.showError(result.getMessage());
            return cards;
        } else {
            DramaListResponse.Body data = result.parse(DramaListResponse.Body.class, true);
            if (data != null && data.getList() != null) {
                for (DramaBean bean : data.getList()) {
                    bean.setKeyword(keyword);
                    cards.add(new CardItem(9, bean));
                }
            }
        }

        return cards;
    }

    private void retry(View view) {
        views.stateLayout.showLoading();
        // Reloads page 1 with the same keyword and category.
        listHelper.loadPage(1, true);
    }

    /**
     * The keyword is stored before the reload so getRequestParams sends the new one. The null
     * checks allow calls before the view exists; initViews applies the stored keyword later.
     */
    public void searchKeyword(String keyword) {
        if (stateLayout != null)
            stateLayout.showLoading();
        this.keyword = keyword;
        if (emptyLayout != null)
            emptyLayout.setKeyword(keyword);
        if (listHelper != null)
            listHelper.loadPage(1, true);
    }

    /**
     * The keyword stays as it is. hasSubmitted makes getRequestUrl return the search URL even when
     * the keyword is empty.
     */
    public void startKeywordSearch() {
        hasSubmitted = true;
        if (stateLayout != null)
            stateLayout.showLoading();
        if (listHelper != null)
            listHelper.loadPage(1, true);
    }
}
